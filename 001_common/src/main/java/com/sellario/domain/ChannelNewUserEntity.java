/*
 * Record of a new user who arrived through a channel, identified within a tenant by openId.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 渠道新用户记录
 */
@Data
public class ChannelNewUserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private String channel;
    private String openId;
}
