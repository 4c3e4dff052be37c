/*
 * The same fields as Amount plus couponName and useType, so a view can show the coupon's name and
 * use type.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class AmountVo implements Serializable {

    private BigDecimal recharge;

    private BigDecimal giveAmount;

    private Long couponTotal;

    private Long couponId;

    private Integer giveType;

    private String couponName;

    private Integer useType;
}
