/*
 * Rebate trend summary: total, frozen and per-day rebate sums as BigDecimal, plus a daily trend
 * list. Lombok supplies a builder and constructors.
 */
package com.sellario.dto.distribution;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 返利趋势
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MDRebateByTrendDTO implements Serializable {

    private BigDecimal totalRebate;

    private BigDecimal freezeRebate;

    private BigDecimal sumRebateByDay;

    private List<ThirtyDaysTrendDTO> sumRebateByThirtyDaysTrend;
}
