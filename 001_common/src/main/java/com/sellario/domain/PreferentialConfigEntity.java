/*
 * Serializable bean of a tenant's discount switches, held as Integers: design, price change,
 * discount, status and a wiping method code.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠配置
 */
@Data
public class PreferentialConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Integer status;
    private Integer isDesign;
    private Integer isChangePrice;
    private Integer wipingMethod;
    private Integer isDiscount;
}
