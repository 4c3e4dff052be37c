/*
 * Single-method contract returning one BigDecimal; its argument order, coupon first, differs from
 * that of CouponType.calculatePrice.
 */
package com.sellario.factory;

import com.sellario.domain.MCoupon;
import com.sellario.productOrder.vo.GoodsVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 计算使用优惠券后的最终应付价格
 */
public interface TerminationCouponService {

    BigDecimal finalPrice(MCoupon mCoupon, List<GoodsVo> goodsVoList, BigDecimal prices, BigDecimal deliveryPrice);
}
