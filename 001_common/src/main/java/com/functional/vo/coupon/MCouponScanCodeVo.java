/*
 * Serializable value that holds a coupon id and how many of that coupon one receipt may give.
 */
package com.functional.vo.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 扫码领券的优惠券
 */
@Data
public class MCouponScanCodeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 券ID */
    private String couponViewId;

    /** 本次可领数量 */
    private Integer num;
}
