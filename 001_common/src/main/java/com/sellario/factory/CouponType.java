/*
 * Implementations take the goods list, total price, delivery price and an MCoupon and return the
 * resulting BigDecimal price.
 */
package com.sellario.factory;

import com.sellario.domain.MCoupon;
import com.sellario.productOrder.vo.GoodsVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 优惠券类型策略：计算使用某类优惠券后的应付价格
 */
public interface CouponType {

    BigDecimal calculatePrice(List<GoodsVo> goodsVoList, BigDecimal totalPrice, BigDecimal deliveryPrice, MCoupon mCoupon);
}
