/*
 * Request for matching a payment configuration: businessType selects the business, and for deposit
 * (stored-value) business the nested PaymentDepositMatchReqDTO carries the extra match keys.
 * tenantId is a String here, so Long ids must be converted.
 */
package com.goodthings.financeinterface.dto.req.payment;

import com.goodthings.financeinterface.dto.req.payment.deposit.PaymentDepositMatchReqDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * 支付配置匹配请求
 */
@Data
public class PaymentMatchReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private String tenantId;

    /**
     * 租户名称
     */
    private String tenantName;

    /**
     * 商户号业务类型（DEPOSIT.押金）
     */
    private String businessType;

    /**
     * 押金(储值)业务匹配参数
     */
    private PaymentDepositMatchReqDTO paymentDepositMatchReqDTO;
}
