/*
 * Holds one goods line as an id with a BigDecimal quantity and a BigDecimal unit price, so
 * fractional quantities and prices stay exact.
 */
package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 活动商品（退款时计算应退赠品用）
 */
@Data
public class ActivityGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 商品id */
    private String goodsId;

    /** 数量 */
    private BigDecimal num;

    /** 单价 */
    private BigDecimal price;
}
