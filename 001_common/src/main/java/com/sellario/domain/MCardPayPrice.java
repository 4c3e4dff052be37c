/*
 * Serializable bean for a card recharge payment: price, pay type, status fields, trade and apply
 * codes, and apply, success and update times, with Lombok accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 会员卡充值支付记录
 */
@Data
public class MCardPayPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    /**
     * payCode is a Long, while the other codes here are Strings.
     */
    private Long payCode;
    private String orderId;
    private Integer payStatus;
    private BigDecimal payPrice;
    private Integer payType;
    private String tradeNo;
    private Integer status;
    private Integer type;
    private Integer distinguishSources;
    private Date applyTime;
    private Date successTime;
    private String payName;
    private String applyCode;
    private Date updateTime;
}
