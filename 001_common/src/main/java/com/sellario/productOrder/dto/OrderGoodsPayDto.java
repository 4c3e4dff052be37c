package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单商品支付明细（存于订单商品的 payDetail）
 */
@Data
public class OrderGoodsPayDto implements Serializable {

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 卡类型
     */
    private Integer cardType;

    /**
     * 支付方式编码（PayDictionary 主键）
     */
    private Integer payCode;

    /**
     * 单价
     */
    private BigDecimal price;
}
