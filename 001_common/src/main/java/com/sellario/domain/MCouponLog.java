/*
 * Serializable bean for a coupon gift: the sender's and receiver's user ids and phones, the
 * user-coupon id on each side, a status and a remark.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠券赠送记录
 */
@Data
public class MCouponLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer status;
    private Long fromUserId;
    private Long toUserId;
    private String fromPhone;
    private String toPhone;
    private Long fromUserCouponId;
    private Long toUserCouponId;
    private String remark;
}
