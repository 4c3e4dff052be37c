/*
 * One day of a thirty-day trend: a date String, the new user count, and the rebate sum.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 近三十天趋势
 */
@Data
public class ThirtyDaysTrendDTO implements Serializable {

    private String date;

    private Integer addUserNumber;

    private BigDecimal sumRebate;
}
