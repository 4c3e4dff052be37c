/*
 * Coupon goods detail view. It holds stock figures (total, daily, available, goods count),
 * purchase limit text, status, price and a list of image urls. initialDailyStock is a BigDecimal
 * while dailyStock is an Integer, so comparing them needs a conversion.
 */
package com.sellario.productOrder.vo.couponGoods;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 券商品详情
 */
@Data
public class CouponGoodsDetailsVo implements Serializable {

    private Integer availableCount;

    /**
     * 分类id
     */
    private Long categoryId;

    private Integer couponGoodsStatus;

    private Integer dailyStock;

    private Integer goodsCount;

    /**
     * 图片地址
     */
    private List<String> imageUrl;

    private BigDecimal initialDailyStock;

    private String limitPurchase;

    /**
     * 名称
     */
    private String name;

    /**
     * 售价
     */
    private BigDecimal salePrice;

    private Integer totalStock;
}
