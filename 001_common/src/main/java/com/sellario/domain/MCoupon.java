/*
 * Serializable bean defining a coupon: full and reduction thresholds, discount, type, use type,
 * validity settings, shop and goods applicability flags, and an exchange goods id, with Lombok
 * accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 优惠券
 */
@Data
public class MCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Integer applyToShop;
    private Integer applyToGoods;
    private BigDecimal reduction;
    private Integer type;
    private BigDecimal full;
    private BigDecimal discount;
    private String name;
    private Integer useType;
    private Integer status;
    private Integer validity;
    private String exchangeGoodsId;
    private String remark;
    private Integer validityDay;
}
