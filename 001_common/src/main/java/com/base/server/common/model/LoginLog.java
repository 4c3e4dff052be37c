/*
 * Holds one admin login or logout record with the user's id and names, adding them to the
 * BaseEntity fields; Lombok generates accessors, and equality ignores the superclass fields.
 */
package com.base.server.common.model;

import com.base.server.common.utils.UniqueKeyGenerator;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 登陆日志实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LoginLog extends BaseEntity implements Serializable {

    public static final int TYPE_LOGIN = 1;

    public static final int TYPE_LOGOUT = 2;

    /**
     * 管理员 id
     */
    private Long adminUserId;

    /**
     * 用户名
     */
    private String adminUserUserName;

    /**
     * 昵称
     */
    private String adminUserNickName;

    /**
     * 类型(1为登陆，2为登出)
     */
    private Integer type;

    /**
     * Filled by UniqueKeyGenerator whenever an instance is constructed, so it is set before any
     * setter runs.
     */
    private Long viewId = UniqueKeyGenerator.generateViewId();

}
