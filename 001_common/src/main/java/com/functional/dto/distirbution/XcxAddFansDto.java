/*
 * Links a new fan to the distributor who shared the mini-program: the tenant, the fan's user id
 * and the sharing distributor's user id.
 */
package com.functional.dto.distirbution;

import lombok.Data;

import java.io.Serializable;

/**
 * 小程序分享增加粉丝
 */
@Data
public class XcxAddFansDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 下级(粉丝)用户id
     */
    private Long sublevelUserId;

    /**
     * 分享人（销客）用户id
     */
    private Long parentUserId;
}
