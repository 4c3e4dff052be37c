/*
 * One prize: name, optional coupon id, image URL, per-user win limit and total stock, with the win
 * probability held as BigDecimal so it stays exact.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 奖品
 */
@Data
public class PrizeDto implements Serializable {

    private Long id;

    private String name;

    /**
     * 中奖概率
     */
    private BigDecimal probability;

    private Long couponId;

    private String url;

    /**
     * 单人可中次数
     */
    private Integer singleTotal;

    /**
     * 奖品总数
     */
    private Long prizeTotal;
}
