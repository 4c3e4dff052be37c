/*
 * Serializable mall spu list row. Lombok @Data supplies accessors, equals, hashCode and toString
 * for the name, image and two BigDecimal prices.
 */
package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商城 spu 列表项
 */
@Data
public class GetMSpuListVo implements Serializable {

    private String goodsName;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 原价
     */
    private BigDecimal originPrice;

    /**
     * 售价
     */
    private BigDecimal salePrice;
}
