/*
 * Holds user identity and session data: ids, open and union ids, app id, nickname, avatar, gender,
 * phone, industry, tenant and channel, type, a token and a session key.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserVo implements Serializable {

    private String activateOrderId;

    private String appId;

    private String avatar;

    private Long channelId;

    private String gender;

    private Long id;

    private Integer industry;

    private String nickName;

    private String openId;

    private String phone;

    private String sessionKey;

    private Long tenantId;

    private String token;

    private Integer type;

    private String unionId;

    private Long userViewId;
}
