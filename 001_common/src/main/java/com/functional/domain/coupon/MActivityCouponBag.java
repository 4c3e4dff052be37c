/*
 * Row linking an activity to one coupon it hands out, scoped by tenant, with an issue cap where -1
 * means unlimited and a status where 1 means valid.
 */
package com.functional.domain.coupon;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动券包(activity_coupon_bag)：活动与所发优惠券的关联
 */
@Data
public class MActivityCouponBag implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 优惠券viewId
     */
    private String couponViewId;

    /**
     * 发放总数，-1=不受限制
     */
    private Integer couponTotal;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 状态 1=有效
     */
    private Integer status;
}
