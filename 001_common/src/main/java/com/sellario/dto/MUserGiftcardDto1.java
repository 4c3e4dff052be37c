/*
 * Records a user's gift card purchase; the user and tenant ids are Strings here, and the amount is
 * a String rather than a BigDecimal, so it must be parsed before any arithmetic.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户购买礼品卡
 */
@Data
public class MUserGiftcardDto1 implements Serializable {

    private String userId;

    private String tenantId;

    /**
     * 支付单号
     */
    private String outTradeNo;

    private Long giftcardId;

    /**
     * 数量
     */
    private Long number;

    /**
     * 金额
     */
    private String money;
}
