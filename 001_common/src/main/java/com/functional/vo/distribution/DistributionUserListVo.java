/*
 * Detail row for one distributor: identity and contact fields, fan and paid-order counts, and
 * order and commission figures. Total, withdrawn and available commission are each set on their
 * own; the bean does not derive any of them from the others.
 */
package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 销客详情
 */
@Data
public class DistributionUserListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 销客外显id
     */
    private String distributionUserViewId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 粉丝数
     */
    private Integer fansCount;

    /**
     * 推广订单数（粉丝已支付订单）
     */
    private Integer orderCount;

    /**
     * 推广订单金额
     */
    private BigDecimal orderAmount;

    /**
     * 累计佣金
     */
    private BigDecimal totalCommission;

    /**
     * 已提现金额
     */
    private BigDecimal withdrawnAmount;

    /**
     * 可提现金额
     */
    private BigDecimal availableAmount;

    /**
     * 成为销客时间
     */
    private Date createTime;
}
