package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 修改商品售价参数
 */
@Data
public class UpdateGoodsSalePriceDto implements Serializable {
}
