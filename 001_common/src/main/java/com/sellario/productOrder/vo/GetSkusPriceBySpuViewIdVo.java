package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * spu 下各 sku 的价格
 */
@Data
public class GetSkusPriceBySpuViewIdVo implements Serializable {

    /**
     * sku viewId
     */
    private String skuViewId;

    /**
     * 规格
     */
    private String specs;

    /**
     * 售价
     */
    private BigDecimal salePrice;

    /**
     * 原价
     */
    private BigDecimal originalPrice;
}
