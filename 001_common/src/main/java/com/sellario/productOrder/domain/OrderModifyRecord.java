package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单修改记录
 */
@Data
public class OrderModifyRecord implements Serializable {
}
