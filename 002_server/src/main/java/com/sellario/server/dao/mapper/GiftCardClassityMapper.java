/*
 * Maps gift card categories: CRUD by primary key and a tenant's list. It also looks up one
 * category by view id or by name within a tenant.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.GiftCardClassity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GiftCardClassityMapper {
    int deleteByPrimaryKey(Long id);

    int insert(GiftCardClassity record);

    int insertSelective(GiftCardClassity record);

    GiftCardClassity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(GiftCardClassity record);

    int updateByPrimaryKey(GiftCardClassity record);

    List<GiftCardClassity> selectByTenantId(Long tenantId);

    /**
     * The parameter is named classityId but is matched as the view id. It returns null when no
     * category matches.
     */
    GiftCardClassity selectByViewId(String classityId);

    /**
     * Scopes the name match to the tenant. MyBatis throws if more than one row comes back.
     */
    GiftCardClassity selectByName(@Param("classityName") String classityName, @Param("tenantId") Long tenantId);
}
