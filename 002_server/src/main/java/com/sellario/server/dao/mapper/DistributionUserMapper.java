/*
 * Declares MyBatis operations on distribution-user records: insert, delete, update and load by int
 * id, plus lookups by tenant, by tenant and user id, and a bulk status change.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.distribution.DistributionUserEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DistributionUserMapper {

    int insert(DistributionUserEntity distributionUserEntity);

    int delete(int id);

    int update(DistributionUserEntity distributionUserEntity);

    DistributionUserEntity load(int id);

    List<DistributionUserEntity> getListByTenantId(Long tenantId);

    List<DistributionUserEntity> getListByUserIdListAndStatus(@Param("userIds") String userIds, @Param("status") int status);

    void updateStatusByUserIdsAndStatus(@Param("tenantId") Long tenantId, @Param("userIds") String userIds, @Param("status") int status);

    DistributionUserEntity getByTenantIdAndUserId(@Param("tenantId") Long tenantId, @Param("userId") String userId);
}
