/*
 * Summarises a distributor: BigDecimal commission figures (cumulative, current, frozen, to be
 * settled, team rebate), fan count, level and level name.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class MDistributionDistributorVo implements Serializable {

    private BigDecimal cumulativeCommission;

    private BigDecimal currentCommission;

    private Integer fansSum;

    private BigDecimal frozenCommission;

    private Integer level;

    private String levelName;

    /**
     * personalRatio and userId are Strings here, so they need parsing before numeric use.
     */
    private String personalRatio;

    private BigDecimal teamRebate;

    private BigDecimal toBeSettledCommission;

    private String userId;
}
