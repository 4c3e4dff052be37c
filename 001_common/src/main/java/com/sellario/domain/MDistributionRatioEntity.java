/*
 * Serializable bean for one distribution level of a tenant: its sort order, a description, a
 * BigDecimal consume threshold, and a ratio held as a String.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 租户分销等级及返佣比例
 */
@Data
public class MDistributionRatioEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Integer sort;
    private String levelDescri;
    private BigDecimal consumeThreshold;
    private String ratio;
}
