/*
 * Serializable bean for a prize in an activity: its name, a BigDecimal probability, an optional
 * coupon id, an image URL, single, prize and stock totals, and a status.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 抽奖活动奖品
 */
@Data
public class MPrize implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long activityId;
    private String name;
    private BigDecimal probability;
    private Long couponId;
    private String url;
    private Integer singleTotal;
    private Long prizeTotal;
    private Byte status;
    private Long stockTotal;
}
