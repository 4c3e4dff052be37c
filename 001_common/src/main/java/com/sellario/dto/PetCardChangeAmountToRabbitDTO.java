/*
 * Message body for a stored-value card amount change. It carries the order and card identity,
 * order and payment amounts as BigDecimal, tenant, user and channel ids, order status, and pay and
 * refund times as Date.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 储值卡金额变动消息
 */
@Data
public class PetCardChangeAmountToRabbitDTO implements Serializable {

    private String orderId;

    private Integer cardType;

    private String cardNo;

    private BigDecimal orderAmount;

    private BigDecimal paymentAmount;

    private Long tenantId;

    private Long userId;

    private Long channelId;

    private Integer orderStatus;

    private Date paySuccessDate;

    private Date refundDate;
}
