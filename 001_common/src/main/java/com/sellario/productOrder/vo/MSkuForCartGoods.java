/*
 * Sku details shown for a cart line. It combines shop, category and channel ids with stock,
 * presale, prescription, purchase-rule and logistics fields as they stand. Unlike GoodsCache2CDTO,
 * skuBaseViewId is a Long here, while skuViewId and spuViewId stay strings. All numeric fields are
 * boxed and default to null.
 */
package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 购物车中的商品 sku 信息
 */
@Data
public class MSkuForCartGoods implements Serializable {

    /**
     * 主键id
     */
    private String id;

    private String baseUnitName;

    /**
     * 分类id
     */
    private Long categoryId;

    /**
     * 渠道id
     */
    private Integer channelId;

    private BigDecimal currntStock;

    private String image;

    private Integer multiUnit;

    /**
     * 名称
     */
    private String name;

    private String nature;

    private Integer preSale;

    private Long preSaleTime;

    private Integer prescription;

    private String purchaseRules;

    /**
     * 售价
     */
    private BigDecimal salePrice;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 基础商品 sku viewId
     */
    private Long skuBaseViewId;

    /**
     * sku viewId
     */
    private String skuViewId;

    private String spacesValue;

    private String spuDirectoryParams;

    private String spuLogisticsInfo;

    /**
     * spu viewId
     */
    private String spuViewId;

    /**
     * 状态
     */
    private Integer status;
}
