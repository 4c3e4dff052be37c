/*
 * Lombok @Data figures for one distribution level: reward amount, sale price and user count, with
 * an Integer sort used to order levels.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class LevelRewardAmountVo implements Serializable {

    private String levelName;

    private BigDecimal rewardAmount;

    private BigDecimal salePrice;

    private Integer sort;

    private Integer userCount;
}
