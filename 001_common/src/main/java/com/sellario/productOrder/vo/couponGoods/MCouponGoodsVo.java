/*
 * Coupon goods list row with spu viewId, name, sale price and available count.
 */
package com.sellario.productOrder.vo.couponGoods;

import java.math.BigDecimal;
import lombok.Data;

import java.io.Serializable;

/**
 * 券商品列表项
 */
@Data
public class MCouponGoodsVo implements Serializable {

    private String spuViewId;
    private String name;
    private BigDecimal salePrice;
    private Integer availableCount;
}
