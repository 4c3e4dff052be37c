package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 多规格商品参数
 */
@Data
public class MultiSpecDto implements Serializable {

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 分类id
     */
    private Long categoryId;
}
