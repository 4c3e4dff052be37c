/*
 * Cart quantity for one item. One id field holds either an SPU or an SKU view id, and readers must
 * check spuOrSkuType to know which.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 购物车商品数量
 */
@Data
public class ShoppingCartNumDto implements Serializable {

    private String spuViewIdOrSkuViewId;

    /**
     * 1 spu 2 sku
     */
    private Integer spuOrSkuType;

    private String nature;

    private Integer num;

    private String goodsUnitViewId;
}
