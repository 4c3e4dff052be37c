/*
 * Declares MyBatis operations on per-tenant distribution settings. These are primary-key CRUD, a
 * selective update named for tenant id and a load by tenant. It also updates the whole setting or
 * just the reward rule, deletes and changes status by tenant, and looks settings up by sharing
 * flag, by status and date, or by a time interval object.
 */
package com.sellario.server.dao;

import com.sellario.domain.MDistributionTenantSetting;
import com.sellario.dto.distribution.MDistributionTenantSettingDto;
import com.sellario.vo.distribution.DistributionTimeIntervalVo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MDistributionTenantSettingMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MDistributionTenantSetting mDistributionTenantSetting);

    int insertSelective(MDistributionTenantSetting mDistributionTenantSetting);

    MDistributionTenantSetting selectByPrimaryKey(Long id);

    int updateByTenantIdSelective(MDistributionTenantSetting mDistributionTenantSetting);

    int updateByPrimaryKey(MDistributionTenantSetting mDistributionTenantSetting);

    MDistributionTenantSetting load(Long tenantId);

    void update(MDistributionTenantSettingDto mDistributionTenantSettingDto);

    void updateDistributionSet(@Param("mDistributionTenantSettingDto") MDistributionTenantSettingDto mDistributionTenantSettingDto);

    void updateRewardRule(@Param("rewardRule") Integer rewardRule, @Param("tenantId") Long tenantId);

    List<MDistributionTenantSetting> getListBySharing(Integer sharing);

    void delDistTeant(@Param("tenantId") Long tenantId,@Param("status") Integer status);

    MDistributionTenantSetting getMDistributionTenantSetting(@Param("tenantId") Long tenantId,@Param("status") Integer status,@Param("infoDate") Date infoDate);

    /**
     * 更新租户状态
     * @param tenantId
     * @param beforeStatus
     * @param afterStatus
     * @return
     */
    int updateStatus(@Param("tenantId") Long tenantId,@Param("beforeStatus") Integer beforeStatus,@Param("afterStatus") Integer afterStatus);

    /**
     * The interval object is exposed to the statement as distributionSet, not under its Java
     * parameter name.
     */
    MDistributionTenantSetting selectTenantMes(@Param("distributionSet") DistributionTimeIntervalVo distributionTimeIntervalVo);
}
