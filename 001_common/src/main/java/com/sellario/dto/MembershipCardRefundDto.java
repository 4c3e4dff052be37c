/*
 * Membership card refund request that names the card, the top-up number, the operator and the
 * trade references.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员卡退款
 */
@Data
public class MembershipCardRefundDto implements Serializable {

    private String cardNo;

    /**
     * 充值单号
     */
    private String typeNumber;

    /**
     * 退款总额
     */
    private BigDecimal account;

    /**
     * 退本金
     */
    private BigDecimal payAmount;

    /**
     * 退赠送金
     */
    private BigDecimal giveAmount;

    private String adminUserViewId;

    private String modifierName;

    private String applyCode;

    private String tradeNo;

    private String cardPayPriceViewId;
}
