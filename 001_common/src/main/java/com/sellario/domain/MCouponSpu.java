/*
 * Serializable bean carrying a single SPU view id; Lombok names its accessors getMSpuViewId and
 * setMSpuViewId.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠券适用商品
 */
@Data
public class MCouponSpu implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mSpuViewId;
}
