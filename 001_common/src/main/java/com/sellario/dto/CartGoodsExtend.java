/*
 * Extends BaseCartGoods with display, pricing, stock and promotion details for a cart line.
 * Lombok's equals, hashCode and toString are set to include the superclass, so two lines are equal
 * only when the inherited cart fields also match. Without callSuper, those inherited fields would
 * be ignored in comparisons and string output.
 */
package com.sellario.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 购物车商品（带商品信息）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class CartGoodsExtend extends BaseCartGoods implements Serializable {

    private String spuViewId;

    private String name;

    private String img;

    /**
     * 单价
     */
    private BigDecimal unitPrice;

    /**
     * 优惠后价格
     */
    private BigDecimal discountPrice;

    private Long categoryId;

    /**
     * 是否多单位
     */
    private Integer multiUnit;

    private String baseUnitName;

    /**
     * 规格值
     */
    private String spacesValue;

    /**
     * 是否多规格
     */
    private Integer multiSpecification;

    /**
     * 券商品可用次数
     */
    private Integer availableCount;

    /**
     * 券商品内商品数
     */
    private Integer goodsCount;

    /**
     * 配送方式
     */
    private String expressWay;

    /**
     * 当前库存
     */
    private BigDecimal currentStock;

    /**
     * 1正常 2无库存 3售罄 4下架
     */
    private Integer status;

    /**
     * 药品类型 0非药品
     */
    private Integer drugType;

    /**
     * 促销类型
     */
    private Integer promotionType;

    /**
     * 促销活动id
     */
    private Long promotionId;
}
