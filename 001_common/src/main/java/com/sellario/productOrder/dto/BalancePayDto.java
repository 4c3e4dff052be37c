package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单余额支付统计
 */
@Data
public class BalancePayDto implements Serializable {
}
