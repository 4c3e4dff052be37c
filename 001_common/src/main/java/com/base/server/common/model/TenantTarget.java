/*
 * Monthly target amount per tenant and merchant user; fields default to zero or empty instead of
 * null, and equality ignores BaseEntity fields.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 租户/商户月度指标实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class TenantTarget  extends BaseEntity implements Serializable{

    /**
     * 租户编号
     */
    private Long tenantId = 0L;

    /**
     * 商户id
     */
    private Long adminUserId = 0L;

    /**
     * 查询对应的月份
     */
    private String monthDate = "";

    /**
     * 当月额对应的目标金额
     */
    private BigDecimal targetAmount = BigDecimal.ZERO;

    /**
     * New instances start with the inherited status set to 1.
     */
    public TenantTarget() {
        this.status = 1;
    }

}
