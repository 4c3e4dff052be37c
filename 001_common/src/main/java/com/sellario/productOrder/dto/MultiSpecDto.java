package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 多规格商品参数
 */
@Data
public class MultiSpecDto implements Serializable {
}
