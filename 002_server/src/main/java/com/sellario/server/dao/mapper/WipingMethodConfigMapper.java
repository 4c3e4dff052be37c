/*
 * Declares the MyBatis mapper for rounding-off configuration rows. It covers inserts and updates
 * in full and selective forms, deletes by id or by shop, an update keyed by tenant, and a listing
 * by tenant and shop.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.WipingMethodConfig;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 抹零方式配置
 */
@Mapper
public interface WipingMethodConfigMapper {
    int deleteByPrimaryKey(Long id);

    int insert(WipingMethodConfig record);

    int insertSelective(WipingMethodConfig record);

    WipingMethodConfig selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(WipingMethodConfig record);

    /**
     * Takes a whole record even though the match is by tenant, so the record must carry the tenant
     * id.
     */
    int updateByTenantId(WipingMethodConfig record);

    int delByShopId(Long shopId);

    int updateByPrimaryKey(WipingMethodConfig record);

    /**
     * Both tenantId and shopId are named parameters, so the statement can filter on either one.
     */
    List<WipingMethodConfig> selectByList(@Param("tenantId") Long tenantId,
                                                @Param("shopId") Long shopId);
}
