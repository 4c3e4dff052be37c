/*
 * Statistics result for a coupon-claim activity, holding only the number of users who claimed.
 */
package com.functional.vo.activity;

import lombok.Data;

import java.io.Serializable;

/**
 * 领券活动统计
 */
@Data
public class MActivityCouponVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 领取人数
     */
    private Integer getNumber;
}
