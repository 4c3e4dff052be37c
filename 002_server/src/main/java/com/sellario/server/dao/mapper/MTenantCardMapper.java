/*
 * Maps tenant card rows to MyBatis statements by int id, tenant id and type.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MTenantCardEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MTenantCardMapper {
    int insert(MTenantCardEntity record);
    int delete(int id);
    int update(MTenantCardEntity record);
    MTenantCardEntity load(int id);

    /**
     * The currentId argument is bound as tenantId, and more than one matching row throws
     * TooManyResultsException.
     */
    MTenantCardEntity getByCard(@Param("tenantId") Long currentId, @Param("type") Integer type);

    /**
     * A list result means a tenant without cards gets an empty list.
     */
    List<MTenantCardEntity> getAll(@Param("tenantId") Long tenantId);
}
