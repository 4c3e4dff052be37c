/*
 * Lombok @Data bean for one payment of a deposit presale order, linked by
 * fixedResaleOrderInfoViewId. Time fields are mixed, with actualBalancePayTime a String and
 * successTime a Date, and payCode is a String here though MOrderPayPrice holds it as an Integer.
 */
package com.sellario.productOrder.dto.fixedResaleOrderInfo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 定金预售订单支付方式（保存/更新用）
 */
@Data
public class FixedResaleOrderPayTypeDto implements Serializable {

    /**
     * 业务主键
     */
    private String viewId;

    private String actualBalancePayTime;

    private String applyCode;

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

    private String fixedResaleOrderInfoViewId;

    /**
     * 支付方式编码（PayDictionary 主键）
     */
    private String payCode;

    /**
     * 实付金额
     */
    private BigDecimal payPrice;

    private Integer payType;

    private String serviceCode;

    private Date successTime;

    /**
     * 支付流水号
     */
    private String tradeNo;
}
