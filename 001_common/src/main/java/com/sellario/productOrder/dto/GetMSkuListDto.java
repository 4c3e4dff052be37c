package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城 sku 列表查询参数
 */
@Data
public class GetMSkuListDto implements Serializable {

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 分类id
     */
    private Long categoryId;
}
