/*
 * Data for adding one distributor: the user, tenant and operating admin ids, plus the user's
 * phone, nickname and avatar.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 添加分销员
 */
@Data
public class AddDistributorDto implements Serializable {

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 操作员id
     */
    private Long adminUserId;

    private String phone;

    private String nickname;

    private String avatar;
}
