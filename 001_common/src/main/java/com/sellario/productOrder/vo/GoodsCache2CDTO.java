/*
 * Consumer-side goods cache entry: a flat @Data bean of shop, category, channel and goods ids,
 * plus name, image, price and status. All viewIds are strings here. MSkuForCartGoods holds
 * skuBaseViewId as a Long, so copying between the two needs a conversion.
 */
package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * C 端商品缓存信息
 */
@Data
public class GoodsCache2CDTO implements Serializable {

    private String baseUnitName;

    /**
     * 分类id
     */
    private Long categoryId;

    /**
     * 渠道id
     */
    private Integer channelId;

    private String image;

    /**
     * This is a boxed Boolean, so an unset value reads as null rather than false.
     */
    private Boolean isLimitOrder;

    private Integer multiUnit;

    /**
     * 名称
     */
    private String name;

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
    private String skuBaseViewId;

    /**
     * sku viewId
     */
    private String skuViewId;

    private String spacesValue;

    /**
     * spu viewId
     */
    private String spuViewId;

    /**
     * 状态
     */
    private Integer status;
}
