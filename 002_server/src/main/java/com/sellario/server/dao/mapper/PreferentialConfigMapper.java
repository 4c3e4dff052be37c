/*
 * Declares the MyBatis mapper for a tenant's preference settings. It has one read by tenant id,
 * one insert, and five updates. Each update changes a single Integer setting on the row identified
 * by viewId.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.PreferentialConfigEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 优惠信息设置表 /模块开启获关闭记录表
 */
@Mapper
public interface PreferentialConfigMapper {

    /**
     * 获得优惠信息表
     * @param tenantId 租户id
     * @return
     */
    PreferentialConfigEntity getPreferentialConfig(Long tenantId);

    int savePreferentialConfig(PreferentialConfigEntity preferentialConfigEntity);

    /**
     * Every update takes viewId plus one setting, so changing several settings takes several
     * calls. The int result is the affected-row count.
     */
    int updatePreferentialConfig(@Param("viewId") Long viewId,
                                    @Param("status") Integer status);

    int updatePreferentialIsDesign(@Param("viewId") Long viewId,
                                   @Param("isDesign") Integer isDesign);

    int updatePreferentialIsChangePrice(@Param("viewId") Long viewId,
                                        @Param("isChangePrice") Integer isChangePrice);

    int updatePreferentialWipingMethod(@Param("viewId") Long viewId,
                                       @Param("wipingMethod") Integer wipingMethod);

    int updatePreferentialIsDiscount(@Param("viewId") Long viewId,
                                     @Param("isDiscount") Integer isDiscount);
}
