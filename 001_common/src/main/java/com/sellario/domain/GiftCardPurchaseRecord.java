/*
 * Serializable bean recording one gift card purchase, with its trade, refund, deal and apply codes
 * and a status; Lombok @Data generates the accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 礼品卡购买记录
 */
@Data
public class GiftCardPurchaseRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    /**
     * The amount is a BigDecimal, so decimal money values stay exact.
     */
    private BigDecimal money;
    private Long userId;
    private String cardId;
    private String tradeNo;
    private String applyCode;
    private String refundTradeNo;
    private Integer status;
    private String userCardId;
    private String dealTradeNo;
    private Date updateTime;
}
