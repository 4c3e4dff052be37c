/*
 * Lombok @Data bean for one payment record of an order, holding the card used, the Integer
 * payCode, the paid amount, payStatus and the trade numbers.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单支付流水
 */
@Data
public class MOrderPayPrice implements Serializable {

    /**
     * 支付流水 viewId（聚合支付的商户订单号）
     */
    private String viewId;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 卡类型
     */
    private Integer cardType;

    /**
     * 第三方交易号
     */
    private String dealTradeNo;

    /**
     * 支付方式编码（PayDictionary 主键）
     */
    private Integer payCode;

    /**
     * 实付金额
     */
    private BigDecimal payPrice;

    private Integer payStatus;

    private String refundId;

    /**
     * 支付流水号
     */
    private String tradeNo;
}
