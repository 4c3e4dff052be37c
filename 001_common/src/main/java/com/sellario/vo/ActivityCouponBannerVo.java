/*
 * Pairs an activity id with its homePic banner image string.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ActivityCouponBannerVo implements Serializable {

    private Long activityId;

    private String homePic;
}
