/*
 * Lombok @Data request bean naming the order, the goods lines to refund, the total refundPrice and
 * an Integer refundRoute code.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 申请退款参数
 */
@Data
public class RefundOrderDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    private String orderId;

    private List<RefundGoodsDto> refundGoodsDtoList;

    private BigDecimal refundPrice;

    private Integer refundRoute;
}
