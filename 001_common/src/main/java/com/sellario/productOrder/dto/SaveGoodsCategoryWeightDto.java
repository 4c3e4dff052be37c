package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 保存商品分类排序参数
 */
@Data
public class SaveGoodsCategoryWeightDto implements Serializable {
}
