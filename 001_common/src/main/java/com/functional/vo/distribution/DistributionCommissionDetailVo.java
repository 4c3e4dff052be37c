/*
 * One line in a distributor's commission ledger. Because withdrawals are stored as negative
 * amounts, summing amount over rows gives the net change, e.g. 30 + 20 − 40 = 10.
 */
package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 销客佣金明细
 */
@Data
public class DistributionCommissionDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 类型：1推广佣金 2提现
     */
    private Integer type;

    /**
     * 订单号或提现单号
     */
    private String businessViewId;

    /**
     * 金额（收入为正，提现为负）
     */
    private BigDecimal amount;

    /**
     * 说明
     */
    private String remark;

    /**
     * 发生时间
     */
    private Date createTime;
}
