/*
 * Lombok @Data bean carrying a businessType and an orderId, both as Strings.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 中台推送的退款检查数据
 */
@Data
public class OrderRefundCheckoutDTO implements Serializable {

    private String businessType;

    private String orderId;
}
