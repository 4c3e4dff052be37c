/*
 * Serializable bean pairing an Integer id and an Integer type with a tenant id, with accessors
 * from Lombok.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 租户会员卡
 */
@Data
public class MTenantCardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Long tenantId;
    private Integer type;
}
