/*
 * Lombok @Data bean for one refund of an order, with the refunded BigDecimal amount, an Integer
 * callbacksNumber and refundDetail kept as a String.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单退款单
 */
@Data
public class MOrderRefund implements Serializable {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 业务主键
     */
    private String viewId;

    private Integer callbacksNumber;

    private String orderId;

    private Integer orderType;

    private String refundDetail;

    private BigDecimal refundPrice;

    /**
     * 状态
     */
    private Integer status;
}
