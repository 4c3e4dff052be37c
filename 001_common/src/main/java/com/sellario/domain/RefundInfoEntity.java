/*
 * Serializable bean for a refund result: transaction, trade and refund numbers, Integer total,
 * refund and settlement refund fees, a refund status, and a success time kept as a String.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 微信退款记录
 */
@Data
public class RefundInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer status;
    private String transactionId;
    private String outRefundNo;
    private String outTradeNo;
    private Integer refundFee;
    private String refundId;
    private Integer totalFee;
    private Integer settlementRefundFee;
    private String refundStatus;
    private String successTime;
}
