/*
 * Lombok @Data rebate figures for one Long user id: last rebate, current rebate and commission
 * awaiting settlement.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class DistributionRebatePriceVo implements Serializable {

    private BigDecimal lastRebate;

    private BigDecimal rebate;

    private BigDecimal toBeSettledCommission;

    private Long userId;
}
