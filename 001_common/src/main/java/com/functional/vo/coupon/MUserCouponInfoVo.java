package com.functional.vo.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户优惠券信息
 */
@Data
public class MUserCouponInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
