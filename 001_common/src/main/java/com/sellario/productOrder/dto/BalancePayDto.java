package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单余额支付统计
 */
@Data
public class BalancePayDto implements Serializable {

    /**
     * 订单viewId
     */
    private String orderViewId;

    /**
     * 余额支付总额
     */
    private BigDecimal balancePrice;
}
