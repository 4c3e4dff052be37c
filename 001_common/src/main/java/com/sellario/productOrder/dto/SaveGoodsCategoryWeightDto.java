package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 保存商品分类排序参数
 */
@Data
public class SaveGoodsCategoryWeightDto implements Serializable {

    /**
     * 分类id
     */
    private Long id;

    /**
     * 排序值
     */
    private Integer weight;
}
