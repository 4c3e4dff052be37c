/*
 * Describes one prize of an activity, as listed by MactivityDetailVo.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PrizeVo implements Serializable {

    private Long activityId;

    private Long couponId;

    private String couponName;

    private Long id;

    private String name;

    private Long prizeTotal;

    /**
     * Held as a BigDecimal, so the configured value keeps exact decimal precision.
     */
    private BigDecimal probability;

    private Integer singleTotal;

    private String url;
}
