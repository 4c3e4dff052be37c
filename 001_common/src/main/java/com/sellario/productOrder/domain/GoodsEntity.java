/*
 * Lombok @Data goods bean with ids, name, image and two BigDecimal prices; @Data generates
 * accessors, equals, hashCode and toString, and the class implements Serializable.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品
 */
@Data
public class GoodsEntity implements Serializable {

    private Long id;

    private String viewId;

    private Long tenantId;

    private String name;

    /**
     * 商品图片
     */
    private String imageUrl;

    /**
     * 原价
     */
    private BigDecimal totalPrice;

    /**
     * 售价
     */
    private BigDecimal payPrice;

    private Integer status;
}
