package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * SaaS 订单
 */
@Data
public class OrderEntity implements Serializable {
}
