/*
 * Declares persistence operations for AliAuth records: create, read, update and delete by Integer
 * primary key, plus a lookup by tenant id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.AliAuth;

public interface AliAuthMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(AliAuth record);

    int insertSelective(AliAuth record);

    AliAuth selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(AliAuth record);

    int updateByPrimaryKey(AliAuth record);

    /**
     * Keyed by a Long tenant id rather than the record's own Integer id.
     */
    AliAuth getByTenantId(Long tenantId);

}
