/*
 * Tenant and user id pair used both to check distributor status and to become a distributor.
 */
package com.functional.dto.distirbution;

import lombok.Data;

import java.io.Serializable;

/**
 * 销客校验/成为销客
 */
@Data
public class DistributionUserDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 用户id
     */
    private Long userId;
}
