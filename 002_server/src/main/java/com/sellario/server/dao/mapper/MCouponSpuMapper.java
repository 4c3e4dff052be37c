/*
 * Declares MyBatis lookups for a coupon's product links: the link rows, a list of Long values, and
 * a Long total.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MCouponSpu;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MCouponSpuMapper {
    List<MCouponSpu> getByCouponId(@Param("couponId")Long couponId);

    /**
     * The argument reaches the SQL as couponId, not id.
     */
    List<Long> getByCouponIdForSpu(@Param("couponId")Long id);

    /**
     * A Long result is null, not zero, when the statement returns no row.
     */
    Long getTotalByCouponId(@Param("couponId")Long id);

    List<Long> test();

    int updateTest(@Param("now")String now,@Param("old")String old);
}
