/*
 * Flat view of one coupon held by a user, joined with that coupon's rule amounts; amounts are
 * BigDecimal and endTime is carried as preformatted text.
 */
package com.functional.vo.coupon;

import java.math.BigDecimal;
import lombok.Data;

import java.io.Serializable;

/**
 * 用户优惠券信息
 */
@Data
public class MUserCouponInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private String couponViewId;
    private String couponName;
    private Integer type;
    private BigDecimal full;
    private BigDecimal reduction;
    private BigDecimal discount;
    private String phone;
    private Integer status;
    private String endTime;
}
