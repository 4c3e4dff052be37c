/*
 * Lombok @Data bean for one line in a refund request, identified by orderGoodsId and goodsId, with
 * BigDecimal num and price.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 退款商品
 */
@Data
public class RefundGoodsDto implements Serializable {

    private String goodsId;

    /**
     * 数量
     */
    private BigDecimal num;

    private Long orderGoodsId;

    /**
     * 单价
     */
    private BigDecimal price;
}
