package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 销量查询参数
 */
@Data
public class SaleDto implements Serializable {
}
