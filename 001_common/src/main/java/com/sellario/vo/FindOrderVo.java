/*
 * One order line: SKU view id, goods count, type, shop name, image url, and BigDecimal sale price,
 * origin price and rebate.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class FindOrderVo implements Serializable {

    private Integer goodsNum;

    private String mSkuViewId;

    private BigDecimal rebate;

    private BigDecimal salePrice;

    private Integer type;

    private String shopName;

    private String imageUrl;

    private BigDecimal originPrice;
}
