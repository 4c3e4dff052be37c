/*
 * One cart line: the SKU, coupon goods details, activity id, quantity and a BigDecimal promotion
 * price.
 */
package com.sellario.vo;

import com.sellario.productOrder.vo.MSkuForCartGoods;
import com.sellario.productOrder.vo.couponGoods.CouponGoodsDetailsVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class CartGoodsVO implements Serializable {

    private Long activityId;

    private CouponGoodsDetailsVo couponGoodsDetailsVo;

    private MSkuForCartGoods mSkuForCartGoods;

    private Integer num;

    private BigDecimal promotionPrice;
}
