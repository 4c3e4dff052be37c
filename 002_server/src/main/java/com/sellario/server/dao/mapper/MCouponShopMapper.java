/*
 * Declares two MyBatis lookups for a coupon's shop links: the full link rows, or a plain list of
 * Long values.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MCouponShop;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MCouponShopMapper {
    List<MCouponShop> getByMCouponId(@Param("mCouponId")Long mCouponId);

    List<Long> getByMCouponIdForShop(@Param("mCouponId")Long mCouponId);


}
