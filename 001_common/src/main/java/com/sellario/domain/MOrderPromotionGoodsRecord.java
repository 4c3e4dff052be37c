/*
 * Serializable bean for a promoted line in an order: order goods, promotion, SKU and order ids, a
 * BigDecimal promotion price, a quantity and a status.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单营销商品记录
 */
@Data
public class MOrderPromotionGoodsRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String orderGoodsId;
    private String promotionId;
    private BigDecimal promotionPrice;
    private Integer num;
    private Integer status;
    private String orderId;
    private String skuId;
}
