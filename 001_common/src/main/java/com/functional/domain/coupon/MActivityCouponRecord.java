package com.functional.domain.coupon;

import lombok.Data;

import java.io.Serializable;

/**
 * 领券活动领取记录
 */
@Data
public class MActivityCouponRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 周期类型 1=周 2=月（活动时间类型为周期时）
     */
    private Long cycleType;

    /**
     * 领取日期 yyyy-MM-dd
     */
    private String isIssueTime;

    /**
     * 活动时间类型 1=长期 2=固定天数 3=周期
     */
    private Long dateType;
}
