/*
 * Serializable distribution order record holding tenant, order, beneficiary and purchaser ids,
 * money, rebate pool, level and proportion, team figures, status, type and timestamps. Lombok
 * supplies accessors, a builder, and no-arg and all-args constructors.
 */
package com.sellario.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 分销分钱订单
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MDistributionOrdersDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The all-args constructor takes fields in declaration order, so reordering or inserting
     * fields changes its parameter list for every positional caller.
     */
    private Long tenantId;
    private String orderId;
    private String beneficiaryId;
    private String purchaserId;
    private BigDecimal money;
    private BigDecimal rebatePool;
    private Integer level;
    private BigDecimal rebateProportion;
    private String cumulateLevelRebate;
    private String teamDistributionError;
    private BigDecimal teamConsumerFeeOnDay;
    private String teamViewId;
    private Integer status;
    private Integer type;
    private Date createTime;
    private Date updateTime;
}
