/*
 * Lombok @Data bean for a receipt record linking an openId to an order by both a Long orderId and
 * a String orderCode, with price, status and tradeNo.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 收款记录
 */
@Data
public class MReceiptRecordEntity implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    private String openId;

    private String orderCode;

    private Long orderId;

    /**
     * 单价
     */
    private BigDecimal price;

    /**
     * 备注
     */
    private String remark;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 支付流水号
     */
    private String tradeNo;

    private Integer type;
}
