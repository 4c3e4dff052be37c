/*
 * One order placed by a fan and credited to a distributor, with the fan's identity, the amount
 * actually paid, the commission earned and its settlement state. orderStatus has no values
 * documented here, unlike commissionStatus.
 */
package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 推广订单
 */
@Data
public class DistributionUserDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 订单号
     */
    private String orderViewId;

    /**
     * 下单粉丝用户id
     */
    private Long userId;

    /**
     * 下单粉丝昵称
     */
    private String nickName;

    /**
     * 实付金额
     */
    private BigDecimal payPrice;

    /**
     * 佣金
     */
    private BigDecimal commission;

    /**
     * 佣金状态：1待结算 2已结算
     */
    private Integer commissionStatus;

    /**
     * 订单状态
     */
    private Integer orderStatus;

    /**
     * 下单时间
     */
    private Date createTime;
}
