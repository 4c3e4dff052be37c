package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class GiftAmountActivityRoles implements Serializable {

    private List<GiftRule> giftRules;

    private Integer isInput;

    private Integer isOpen;

    private BigDecimal maxAmount;

    private QQ.GiftAmountActivityRoles__maxCoupon maxCoupon;

    private BigDecimal minInputAmount;

    private List<BigDecimal> rechargeAmounts;
}
