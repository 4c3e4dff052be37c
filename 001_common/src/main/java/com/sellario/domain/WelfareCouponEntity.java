/*
 * Serializable bean holding only a tenant id, with Lombok accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 福利优惠券
 */
@Data
public class WelfareCouponEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
}
