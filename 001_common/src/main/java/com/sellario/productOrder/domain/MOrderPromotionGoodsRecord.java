/*
 * Lombok @Data bean tying a promotionId to an order line by orderId, orderGoodsId and skuId, with
 * an Integer num and BigDecimal promotionPrice.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单营销商品记录
 */
@Data
public class MOrderPromotionGoodsRecord implements Serializable {

    /**
     * 数量
     */
    private Integer num;

    private Long orderGoodsId;

    private String promotionId;

    private BigDecimal promotionPrice;

    private String orderId;

    private String skuId;
}
