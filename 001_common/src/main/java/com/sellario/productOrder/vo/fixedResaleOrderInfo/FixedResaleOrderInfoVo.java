/*
 * Deposit presale order info keyed by its own viewId. It links to an order by orderViewId and
 * holds deposit and final prices with type and status codes.
 */
package com.sellario.productOrder.vo.fixedResaleOrderInfo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 定金预售订单信息
 */
@Data
public class FixedResaleOrderInfoVo implements Serializable {

    /**
     * 业务主键
     */
    private String viewId;

    private BigDecimal depositPrice;

    private BigDecimal finalPrice;

    private Integer fixedResaleOrderStatus;

    private Integer fixedResaleOrderType;

    /**
     * 订单viewId
     */
    private String orderViewId;
}
