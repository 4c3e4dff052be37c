package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户订单列表项
 */
@Data
public class OrderListDto implements Serializable {
}
