/*
 * Serializable bean for a user's mini program account: session key, open and union ids, app id,
 * profile fields, share code, phone and an aliUserId.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户微信（小程序）账号
 */
@Data
public class MUserWeixinEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long userId;
    private String sessionKey;
    private String openId;
    private Integer status;
    private String nickname;
    private String avatar;
    private String appId;
    private String unionId;
    private String shareCode;
    private String phone;
    private String aliUserId;
}
