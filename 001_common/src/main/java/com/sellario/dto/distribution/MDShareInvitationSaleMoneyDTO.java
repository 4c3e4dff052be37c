/*
 * Invitation sales summary: total, day-on-day and week-on-week figures and a daily average, all as
 * BigDecimal.
 */
package com.sellario.dto.distribution;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 邀约销售额
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MDShareInvitationSaleMoneyDTO implements Serializable {

    /**
     * The capital first letter makes Lombok generate getShareInvitationSaleTotalMoney and a
     * builder method ShareInvitationSaleTotalMoney.
     */
    private BigDecimal ShareInvitationSaleTotalMoney;

    private BigDecimal dayOnDay;

    private BigDecimal weekOnWeek;

    private BigDecimal dailyAverageSaleMoney;
}
