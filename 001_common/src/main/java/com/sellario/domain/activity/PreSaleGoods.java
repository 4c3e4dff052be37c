/*
 * Describes one sku in a presale rule: its name, picture, activity price and purchase limit.
 * PreSaleRule holds a list of these.
 */
package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 预售活动商品（PreSaleRule 的元素）
 */
@Data
public class PreSaleGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 商品（基础sku）viewId */
    private String skuId;

    /** 商品名称 */
    private String skuName;

    /** 商品图片 */
    private String skuPic;

    /** 活动价 */
    private BigDecimal price;

    /** 限购数量 */
    private Integer num;
}
