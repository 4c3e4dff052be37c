/*
 * Query for a tenant's gift card list that can filter by name and by phone. Each filter has its
 * own type field saying whether it matches the buyer or the user.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户礼品卡列表查询
 */
@Data
public class UserGiftCardListDto implements Serializable {

    private Long tenantId;

    private String userName;

    /**
     * 1购买人 2使用人
     */
    private Integer userNameType;

    private String userPhone;

    /**
     * 1购买人 2使用人
     */
    private Integer userPhoneType;

    /**
     * Both id filters are single Strings, so any list they carry is encoded by the caller.
     */
    private String userIds;

    private String buyUserIds;

    private Integer pageIndex;

    private Integer pageSize;
}
