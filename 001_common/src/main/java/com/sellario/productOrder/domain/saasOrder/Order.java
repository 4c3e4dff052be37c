package com.sellario.productOrder.domain.saasOrder;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * SaaS 订单
 */
@Data
public class Order implements Serializable {

    /**
     * 配送费
     */
    private BigDecimal deliveryFee;

    /**
     * 实付金额
     */
    private BigDecimal payPrice;
}
