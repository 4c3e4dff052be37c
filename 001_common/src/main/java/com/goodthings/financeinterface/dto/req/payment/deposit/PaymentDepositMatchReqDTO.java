/*
 * Extra match keys for deposit business: card type, deposit type and channel, all strings whose
 * allowed values are not defined here.
 */
package com.goodthings.financeinterface.dto.req.payment.deposit;

import lombok.Data;

import java.io.Serializable;

/**
 * 押金(储值)业务支付配置匹配参数
 */
@Data
public class PaymentDepositMatchReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 卡类型
     */
    private String cardType;

    /**
     * 押金类型
     */
    private String depositType;

    /**
     * 渠道类型
     */
    private String channelType;
}
