/*
 * Commission split record for one order: the buyer, the beneficiary who earns, and the amount.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销分钱订单记录
 */
@Data
public class DistributionOrders implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long purchaserId;
    private Long orderId;
    private BigDecimal money;
    private Long beneficiaryId;
}
