/*
 * One fan in a distributor's fan list, with profile and contact fields, the time the binding was
 * made, the fan's paid-order count and total, and the commission that fan produced.
 */
package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 我的粉丝
 */
@Data
public class GetMyFansDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 粉丝用户id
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
     * 手机号
     */
    private String phone;

    /**
     * 成为粉丝时间
     */
    private Date bindTime;

    /**
     * 已支付订单数
     */
    private Integer orderCount;

    /**
     * 已支付订单金额
     */
    private BigDecimal orderAmount;

    /**
     * 为销客带来的佣金
     */
    private BigDecimal commission;
}
