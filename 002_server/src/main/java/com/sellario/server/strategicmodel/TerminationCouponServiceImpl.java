/*
 * Computes the amount payable for an order under a coupon, offered as both a Spring bean and a
 * Dubbo service. calculateCoupon resolves the coupon to a CouponType strategy. That strategy's
 * calculatePrice then prices the goods, total and delivery charge.
 */
package com.sellario.server.strategicmodel;

import com.sellario.domain.MCoupon;
import com.sellario.factory.CouponType;
import com.sellario.factory.TerminationCouponService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.server.service.factory.CalculateCoupon;

import java.math.BigDecimal;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class TerminationCouponServiceImpl implements TerminationCouponService {

    private static final Logger log = LoggerFactory.getLogger(TerminationCouponServiceImpl.class);

    @Autowired
    private CalculateCoupon calculateCoupon;
    @DubboReference
    private MSkuService mSkuService;


    @Override
    public BigDecimal finalPrice(MCoupon mCoupon, List<GoodsVo> goodsVoList, BigDecimal prices, BigDecimal deliveryPrice) {
        //  应付价格的计算
        BigDecimal finalPrice = BigDecimal.ZERO;
        CouponType couponType = calculateCoupon.setCouponType(mCoupon);
        // When no strategy is resolved, the method returns zero rather than the undiscounted
        // price.
        if (couponType != null) {
            // The strategy takes the coupon as its last argument, and prices is passed in as the
            // order total.
            finalPrice = couponType.calculatePrice(goodsVoList, prices, deliveryPrice, mCoupon);
            log.info("计算后得到的价钱======" + finalPrice);
        }
        return finalPrice;
    }
}
