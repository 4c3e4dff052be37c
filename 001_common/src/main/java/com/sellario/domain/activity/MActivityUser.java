/*
 * Records that one user id belongs to an activity's participant group, along with the group type
 * and a status, so each row links one user to one activity.
 */
package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;

/**
 * 活动参与人群
 */
@Data
public class MActivityUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Long id;

    /** 活动id */
    private Long activityId;

    /** 活动类型 */
    private Integer activityType;

    /** 用户id */
    private String userId;

    /** 人群类型 */
    private Integer userType;

    /** 状态 */
    private Integer status;
}
