package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 新增商品列表参数
 */
@Data
public class MGoodsListDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 新增的商品（名称、图片、分类、基础商品及 sku 列表）
     */
    private List<AddGoodsDto> goodsList;
}
