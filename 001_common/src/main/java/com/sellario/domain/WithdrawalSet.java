/*
 * Holds one tenant's withdrawal settings for distribution: a minimum withdrawal amount and a
 * service charge as BigDecimal, a status and code, and the creator and last updater ids.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销提现设置
 */
@Data
public class WithdrawalSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private BigDecimal minWithdrawalPrice;
    private BigDecimal serviceCharge;
    private Integer status;
    private String code;
    private Long updateUserId;
    private Long createUserId;
}
