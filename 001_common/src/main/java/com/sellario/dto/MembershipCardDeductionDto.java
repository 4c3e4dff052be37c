/*
 * Request to deduct from a membership card: card number, tenant, shop, order, remarks and
 * operator, with the amount held as BigDecimal so it stays exact.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员卡扣款
 */
@Data
public class MembershipCardDeductionDto implements Serializable {

    private String cardNo;

    private Long tenantId;

    /**
     * 扣款金额
     */
    private BigDecimal account;

    private Long shopId;

    private String orderViewId;

    private String remarks;

    private String adminUserViewId;
}
