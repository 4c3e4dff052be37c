package com.sellario.productOrder.vo.spuBase;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 供应商商品信息（供应价）
 */
@Data
public class SupplierGoodsInfo implements Serializable {

    /**
     * sku viewId
     */
    private String skuViewId;

    /**
     * 供应价
     */
    private BigDecimal supplierPrice;
}
