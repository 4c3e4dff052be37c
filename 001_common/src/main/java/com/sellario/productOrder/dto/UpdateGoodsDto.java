package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 修改商品参数
 */
@Data
public class UpdateGoodsDto implements Serializable {
}
