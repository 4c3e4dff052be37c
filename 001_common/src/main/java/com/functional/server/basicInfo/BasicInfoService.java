package com.functional.server.basicInfo;

import com.functional.dto.basicinfo.BasicInfoDto;
import com.functional.vo.userbasicInfo.BasicInfoVo;
import com.igoodsale.framework.constants.Result;

import java.util.List;

/**
 * 用户属性配置服务
 */
public interface BasicInfoService {

    /**
     * 查询基础信息
     */
    Result<List<BasicInfoVo>> getBasicInfoList(Long tenantId, Integer status);

    /**
     * 修改基础信息
     */
    Result<String> updateBasicInfo(Long tenantId, BasicInfoDto dto);
}
