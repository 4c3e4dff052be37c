/*
 * One stored-value or gift-certificate movement for a user, tied to an order and an account record
 * by viewId; the BigDecimal fields hold both changed amounts and balance values.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 账户余额明细（储值、礼金券收支记录）
 */
@Data
public class AccountBalanceDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Long userId;
    private BigDecimal money;
    private BigDecimal giftCertificatesMoney;
    private Integer type;
    private String orderViewId;
    private String accountBalanceViewId;
    private BigDecimal account;
    private BigDecimal commissionAccount;
    private BigDecimal giftCertificatesAccount;
    private String giftCertificateViewId;
}
