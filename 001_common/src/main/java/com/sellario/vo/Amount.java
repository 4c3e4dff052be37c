/*
 * A recharge amount paired with what it gives: giveAmount, giveType, and a coupon id with its
 * count.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class Amount implements Serializable {

    private Long couponId;

    private Long couponTotal;

    private BigDecimal giveAmount;

    private Integer giveType;

    private BigDecimal recharge;
}
