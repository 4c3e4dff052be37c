/*
 * Order request for buying a gift card: the card viewId, a BigDecimal amount, the face image, a
 * payment type code, and the tenant and buyer ids.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 礼品卡下单
 */
@Data
public class GiftCardPlaceOrderDto implements Serializable {

    /**
     * 礼品卡 viewId
     */
    private String viewId;

    /**
     * 金额
     */
    private BigDecimal amount;

    /**
     * 卡面图片
     */
    private String imgUrl;

    /**
     * 支付方式 5抖音
     */
    private Integer payType;

    private Long tenantId;

    private Long userId;
}
