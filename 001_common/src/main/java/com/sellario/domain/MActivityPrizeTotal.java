/*
 * Serializable bean pairing a String user id and an activity id with a Long count, with Lombok
 * accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 抽奖活动用户剩余抽奖次数
 */
@Data
public class MActivityPrizeTotal implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private Long activityId;
    private Long total;
}
