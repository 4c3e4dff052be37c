/*
 * Withdrawal request from a distributor: the tenant, the distributor's user id, and the amount as
 * a BigDecimal, so decimal cents are held exactly.
 */
package com.functional.dto.distirbution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 销客发起提现
 */
@Data
public class DistributionInitiatingWithdrawalDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 销客用户id
     */
    private Long userId;

    /**
     * 提现金额
     */
    private BigDecimal withdrawalPrice;
}
