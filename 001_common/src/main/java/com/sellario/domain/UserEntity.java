/*
 * Serializable bean for a user: view id, tenant, avatar, nickname, phone, type and remark, plus
 * channel, poi and shop links, with Lombok accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户
 */
@Data
public class UserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long tenantId;
    private String avatar;
    private String nickname;
    private String phone;
    private Long channelId;
    private Integer type;
    private String remark;
    private Long poiId;
    private Long shopId;
}
