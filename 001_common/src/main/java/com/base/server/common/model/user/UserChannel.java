/*
 * Links a user to one channel, recording the mini-program appId, the openId within that app, and
 * the WeChat unionId held in threeParameters.
 */
package com.base.server.common.model.user;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户在某渠道（小程序等）下的身份
 */
@Data
public class UserChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Long id;

    /** 用户id */
    private Long userId;

    /** 渠道id */
    private Long channelId;

    /** 小程序 appId */
    private String appId;

    /** openId */
    private String openId;

    /** 第三方参数（微信 unionId） */
    private String threeParameters;
}
