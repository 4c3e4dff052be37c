/*
 * Coupon push record reduced to its id, the pushed coupon's viewId and an integer flag.
 */
package com.functional.vo.couponPushRecord;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠券推送记录
 */
@Data
public class CouponPushRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String couponViewId;
    private Integer flag;
}
