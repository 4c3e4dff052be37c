package com.sellario.productOrder.domain.skuBase;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 基础商品（sku base）信息
 */
@Data
public class GoodsBaseVo implements Serializable {

    /**
     * 业务主键
     */
    private String viewId;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 售价
     */
    private BigDecimal salePrice;
}
