/*
 * Compact base sku view with viewId, custom code, barcode, specs, spu name, image, and sale and
 * supplier prices.
 */
package com.sellario.productOrder.vo.spuBase;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 基础商品 sku 简要信息
 */
@Data
public class SkuBaseSimpleInfoDto implements Serializable {

    /**
     * 业务主键
     */
    private String viewId;

    private String customCode;

    /**
     * 图片地址
     */
    private String imgUrl;

    /**
     * 售价
     */
    private BigDecimal salePrice;

    private String specBarcode;

    private String specs;

    private String spuName;

    /**
     * 供应价
     */
    private BigDecimal supplierPrice;
}
