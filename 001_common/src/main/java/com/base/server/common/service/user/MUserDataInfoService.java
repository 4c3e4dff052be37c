/*
 * Declares create, read, update and delete of member-user data records by primary key, plus views
 * per tenant and store.
 */
package com.base.server.common.service.user;

import com.base.server.common.dto.MUserDataInfoDto;
import com.base.server.common.model.user.MUserDataInfo;
import com.base.server.common.vo.user.MUserDataInfoVo;

import java.util.List;

public interface MUserDataInfoService {

    int deleteByPrimaryKey(Long id);

    int insert(MUserDataInfo record);

    int insertSelective(MUserDataInfo record);

    MUserDataInfo selectByPrimaryKey(Long id);

    /**
     * Returns one view for a tenant and store; selectListByTenantIdAndPoiId takes its filters in a
     * DTO and returns a list instead.
     */
    MUserDataInfoVo selectByTenantIdAndPoiId(Long tenantId, Long poiId);

    List<MUserDataInfoVo> selectListByTenantIdAndPoiId(MUserDataInfoDto muserDataInfoDto);

    int updateByPrimaryKeySelective(MUserDataInfo record);

    int updateByPrimaryKey(MUserDataInfo record);

}
