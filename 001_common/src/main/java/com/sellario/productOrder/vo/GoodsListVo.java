/*
 * Order goods line used for refunds, holding the line id, the order goods id, the quantity and the
 * unit price. Quantity is a BigDecimal, so fractional amounts can be represented.
 */
package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单中的商品（退款用）
 */
@Data
public class GoodsListVo implements Serializable {

    /**
     * 主键id
     */
    private String id;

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
