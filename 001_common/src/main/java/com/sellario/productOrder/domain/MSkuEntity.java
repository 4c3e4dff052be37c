/*
 * Lombok @Data bean for one mall SKU belonging to the SPU named by spuId, with skuBaseViewId
 * pointing at a base SKU. Stock is a BigDecimal, so it need not be a whole number, and both prices
 * are BigDecimal too.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商城商品 sku
 */
@Data
public class MSkuEntity implements Serializable {

    /**
     * 业务主键
     */
    private String viewId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 分类id
     */
    private Long categoryId;

    private BigDecimal currentStock;

    private String customCode;

    /**
     * 名称
     */
    private String name;

    /**
     * 原价
     */
    private BigDecimal originalPrice;

    /**
     * 售价
     */
    private BigDecimal salePrice;

    /**
     * 基础商品 sku viewId
     */
    private String skuBaseViewId;

    private String specs;

    private String spuId;

    /**
     * 状态
     */
    private Integer status;
}
