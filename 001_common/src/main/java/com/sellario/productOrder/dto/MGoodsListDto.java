package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 新增商品列表参数
 */
@Data
public class MGoodsListDto implements Serializable {
}
