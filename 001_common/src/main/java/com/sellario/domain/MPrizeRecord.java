/*
 * Serializable bean for a won prize, carrying the prize name, image URL and coupon name, and the
 * user's name and avatar, beside the ids.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户中奖记录
 */
@Data
public class MPrizeRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long prizeId;
    private Long activityId;
    private String userId;
    private String url;
    private String prizeName;
    private String userName;
    private String avatar;
    private String couponName;
}
