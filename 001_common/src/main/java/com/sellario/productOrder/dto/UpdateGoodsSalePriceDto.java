package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 修改商品售价参数
 */
@Data
public class UpdateGoodsSalePriceDto implements Serializable {

    /**
     * sku viewId
     */
    private String skuViewId;

    /**
     * 售价
     */
    private BigDecimal salePrice;
}
