/*
 * Lombok @Data summary of a tenant's distribution state: status texts, a poster count, and
 * processed items as a count plus a BigDecimal sum.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class DistributionConfigurationVo implements Serializable {

    private String distributionStatus;

    private Integer posterCount;

    private BigDecimal processedAmountSum;

    private Integer processedCount;

    private Byte sharing;

    private String withdrawalStatus;
}
