/*
 * Basic user profile: id, tenant, phone, nickname and avatar.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户
 */
@Data
public class UserDto implements Serializable {

    private Long id;

    private Long tenantId;

    private String phone;

    private String nickname;

    private String avatar;
}
