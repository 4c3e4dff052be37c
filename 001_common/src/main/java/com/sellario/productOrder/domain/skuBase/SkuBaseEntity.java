/*
 * Lombok @Data bean for a base SKU, holding its spec text, sale and supplier prices as BigDecimal,
 * and the spuBaseViewId of its base SPU.
 */
package com.sellario.productOrder.domain.skuBase;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 基础商品 sku
 */
@Data
public class SkuBaseEntity implements Serializable {

    /**
     * 售价
     */
    private BigDecimal salePrice;

    private String spec;

    /**
     * 基础商品 spu viewId
     */
    private String spuBaseViewId;

    /**
     * 供应价
     */
    private BigDecimal supplierPrice;
}
