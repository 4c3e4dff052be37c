/*
 * Describes one SKU order row: SKU view id and name, consumer fee, rebate, plusMinus, status and
 * type.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class ShopConsumerOrdersVo implements Serializable {

    private BigDecimal consumerFee;

    private String mSkuViewId;

    private Integer plusMinus;

    private BigDecimal rebate;

    private String skuName;

    private Integer status;

    private Integer type;
}
