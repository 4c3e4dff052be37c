/*
 * One row of the distributor ranking by promoted order amount, joining the distributor's profile
 * with order count, order total and earned commission; the rank is carried as a value, not
 * computed here.
 */
package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 销客分销金额排名
 */
@Data
public class DistributionOrderAmountRankingVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 名次
     */
    private Integer ranking;

    /**
     * 销客用户id
     */
    private Long userId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 推广订单数
     */
    private Integer orderCount;

    /**
     * 推广订单金额
     */
    private BigDecimal orderAmount;

    /**
     * 佣金
     */
    private BigDecimal commission;
}
