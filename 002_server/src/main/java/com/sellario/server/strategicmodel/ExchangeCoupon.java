/*
 * Prices an order paid with an exchange coupon by treating the goods as free, so the amount
 * payable is only the delivery charge. The goods list, total price and coupon are not read.
 */
package com.sellario.server.strategicmodel;

import com.sellario.domain.MCoupon;
import com.sellario.factory.CouponType;
import com.sellario.productOrder.vo.GoodsVo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 兑换券
 */
@Component("ExchangeCoupon")
public class ExchangeCoupon implements CouponType, Serializable {
    private static final Logger log = LoggerFactory.getLogger(ExchangeCoupon.class);

    @Override
    public BigDecimal calculatePrice(List<GoodsVo> ids, BigDecimal totalPrice, BigDecimal deliveryPrice, MCoupon mCoupon) {
        //兑换券是对商品进行兑换,免费,所以相对于总价来说优惠的金额就是免费的,app中的应付价格为(食品金额)=0+配送金额
        log.info("开始计算使用 兑换券 后的应付价格");
        // Example: with a total of 58.00 and delivery of 6.00, the result is 6.00.
        return new BigDecimal(0).add(deliveryPrice);
    }
}
