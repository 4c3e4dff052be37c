/*
 * Serializable bean carrying only a shop id, with Lombok accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠券适用门店
 */
@Data
public class MCouponShop implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
}
