/*
 * Distributor headcount summary: the total, today's new count, and a daily trend list, built
 * through Lombok's builder or constructors.
 */
package com.sellario.dto.distribution;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 分销员人数趋势
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DistributionUserNumberDTO implements Serializable {

    private Integer allDistributionUserNum;

    private Integer addedTodayDistributionUserNum;

    /**
     * Because of the capital letter, Lombok names the getter getThirtyDaysTrend and the builder
     * method ThirtyDaysTrend.
     */
    private List<ThirtyDaysTrendDTO> ThirtyDaysTrend;
}
