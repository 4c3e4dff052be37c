/*
 * Groups GiftRule entries, input and amount limits and a list of recharge amounts. isOpen is a
 * primitive int, so an unset value reads as 0 rather than null.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class GiftAmountActivityRoles implements Serializable {

    private List<GiftRule> giftRules;

    private Integer isInput;

    /** 是否开启：1 开启 2 关闭（int：调用方需 (byte) 强转与 Integer 接收） */
    private int isOpen;

    private BigDecimal maxAmount;

    private Integer maxCoupon;

    private BigDecimal minInputAmount;

    /**
     * Each option is a BigDecimal, keeping exact decimal amounts.
     */
    private List<BigDecimal> rechargeAmounts;
}
