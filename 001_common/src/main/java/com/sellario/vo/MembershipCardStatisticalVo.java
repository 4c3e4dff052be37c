/*
 * Holds counts and money totals for the statistics listed above. Every field is a boxed Integer or
 * BigDecimal, so any field a caller leaves unset reads as null, not zero.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员卡统计：卡数及余额（会员卡统计）、各类余额变动金额（余额明细统计）、充值流水（充值流水统计）
 */
@Data
public class MembershipCardStatisticalVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialised forms readable after compatible field additions.
     */
    private static final long serialVersionUID = 1L;

    /** 卡数或记录数 */
    private Integer num;

    /** 余额合计 */
    private BigDecimal account;

    /** 充值余额合计 */
    private BigDecimal payAmount;

    /** 赠送余额合计 */
    private BigDecimal giveAmount;

    /** 充值金额 */
    private BigDecimal rechargeMoney;

    /** 消费金额 */
    private BigDecimal consumptionMoney;

    /** 消费退款金额 */
    private BigDecimal refundMoney;

    /** 充值退款金额 */
    private BigDecimal rechargeRefundMoney;

    /** 变动金额合计 */
    private BigDecimal money;

    /** 其中本金 */
    private BigDecimal payMoney;

    /** 其中赠送金 */
    private BigDecimal giveMoney;
}
