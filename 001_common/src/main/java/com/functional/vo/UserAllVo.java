/*
 * Row for one user assigned to a coupon-claim activity, keyed by activity, tenant and user; Lombok
 * @Data supplies getters, setters, equals, hashCode and toString.
 */
package com.functional.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 领券活动指定用户
 */
@Data
public class UserAllVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * viewId
     */
    private Long viewId;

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
     * 手机号
     */
    private String phone;

    /**
     * 创建时间
     */
    private Date createTime;
}
