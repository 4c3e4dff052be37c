/*
 * Discount or rounding setting under a preferential config, keyed by config id and type;
 * configValue stays a String.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠配置下的折扣/抹零配置
 */
@Data
public class DiscountConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long preferentialId;
    private Integer preferentialType;
    /** 折扣（如 9.5）或立减金额 */
    private String configValue;
}
