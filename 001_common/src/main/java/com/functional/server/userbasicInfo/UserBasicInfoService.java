package com.functional.server.userbasicInfo;

import com.functional.dto.userbasicInfo.UserBasicInfoDto;
import com.functional.vo.userbasicInfo.UserBasicInfoVo;
import com.igoodsale.framework.constants.Result;

/**
 * 用户基础信息服务
 */
public interface UserBasicInfoService {

    /**
     * 根据手机号查询
     */
    Result<UserBasicInfoVo> getUserBasicInfo(Long tenantId, String phone);

    /**
     * 保存修改
     */
    Result<String> delAndSaveUserBasicInfo(UserBasicInfoDto userBasicInfoDto);
}
