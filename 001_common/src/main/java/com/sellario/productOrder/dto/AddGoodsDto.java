package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 新增商品参数
 */
@Data
public class AddGoodsDto implements Serializable {
}
