/*
 * A user's balances within one tenant. The three balances start at BigDecimal.ZERO, so a fresh
 * object can be added to without null checks, though setters can still store null.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 用户账户余额（储值、佣金、礼金券）
 */
@Data
public class AccountBalanceUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private BigDecimal account = BigDecimal.ZERO;
    private Long userId;
    private BigDecimal commissionAccount = BigDecimal.ZERO;
    private BigDecimal giftCertificatesAccount = BigDecimal.ZERO;
}
