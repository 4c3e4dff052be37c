/*
 * One payment record of a deposit presale order. It holds its own viewId, a
 * fixedResaleOrderInfoViewId string, card number and type, pay code, paid amount and an Integer
 * pay type.
 */
package com.sellario.productOrder.vo.fixedResaleOrderInfo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 定金预售订单支付方式
 */
@Data
public class FixedResaleOrderPayTypeVo implements Serializable {

    /**
     * 业务主键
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
}
