/*
 * Maps a coupon's numeric type to a CouponType pricing strategy drawn from Spring's map of
 * CouponType beans.
 */
package com.sellario.server.service.factory;

import com.sellario.domain.MCoupon;
import com.sellario.factory.CouponType;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 优惠券计价策略选择: 1 满减券, 2 折扣券, 3 兑换券
 */
@Component
public class CalculateCoupon {

    /**
     * Spring fills this map with every CouponType bean keyed by bean name. The lookups below rely
     * on beans named exactly FullReductionCoupon, DiscountCoupon and ExchangeCoupon, and a missing
     * name gives null.
     */
    @Autowired
    private Map<String, CouponType> couponTypes;

    /**
     * Returns null for a null coupon, a null type or any type other than 1, 2 or 3; for example,
     * type 2 yields the DiscountCoupon bean.
     */
    public CouponType setCouponType(MCoupon mCoupon) {
        if (mCoupon == null || mCoupon.getType() == null) {
            return null;
        }
        switch (mCoupon.getType()) {
            case 1:
                return couponTypes.get("FullReductionCoupon");
            case 2:
                return couponTypes.get("DiscountCoupon");
            case 3:
                return couponTypes.get("ExchangeCoupon");
            default:
                return null;
        }
    }
}
