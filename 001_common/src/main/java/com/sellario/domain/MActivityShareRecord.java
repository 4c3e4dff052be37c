/*
 * Serializable bean linking a sharing user id and an invited user id within an activity, with a
 * Byte status.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 抽奖活动分享邀请记录
 */
@Data
public class MActivityShareRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long activityId;
    private String shareUserId;
    private String toUserId;
    private Byte status;
}
