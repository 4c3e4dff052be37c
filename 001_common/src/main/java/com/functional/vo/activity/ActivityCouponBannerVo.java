/*
 * Entry for an ongoing coupon-claim activity shown on the home page: the activity id and its
 * image.
 */
package com.functional.vo.activity;

import lombok.Data;

import java.io.Serializable;

/**
 * 进行中的领券活动
 */
@Data
public class ActivityCouponBannerVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 首页图片
     */
    private String homePic;
}
