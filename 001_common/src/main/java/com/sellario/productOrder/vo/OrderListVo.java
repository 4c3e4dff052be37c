package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单列表项
 */
@Data
public class OrderListVo implements Serializable {
}
