/*
 * Input for updating a user's profile from WeChat user data, located by tenant and phone; gender
 * is an integer code whose values are not defined here.
 */
package com.functional.vo.wx;

import lombok.Data;

import java.io.Serializable;

/**
 * 根据微信用户信息修改用户信息
 */
@Data
public class UpdateToUserInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 微信昵称
     */
    private String nickName;

    /**
     * 微信头像
     */
    private String avatar;

    /**
     * 性别
     */
    private Integer gender;
}
