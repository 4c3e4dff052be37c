/*
 * One row of the distributor rebate ranking: user, name, team, and the rebate sum over the queried
 * dates.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销员返利排行
 */
@Data
public class MDistributionUserRebateRankDTO implements Serializable {

    private Long userId;

    private String userName;

    private String teamViewId;

    private BigDecimal sumRebateByDate;
}
