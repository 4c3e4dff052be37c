/*
 * Lombok @Data bean for one goods line within an order, linked by the String orderId and goodsId.
 * It carries several BigDecimal amounts, including deposit and final-price fields, alongside
 * Integer integral counts; num is a BigDecimal, so a quantity need not be whole.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单商品明细（快照）
 */
@Data
public class MOrderGoodsEntity implements Serializable {

    /**
     * 主键id
     */
    private Long id;

    private BigDecimal actualAmount;

    private String cardRightsAndInterestsNameAndType;

    private String countWithUnit;

    private BigDecimal depositKillZeroPrice;

    private BigDecimal depositPrice;

    private BigDecimal finalPrice;

    private String goodsId;

    private Integer goodsType;

    /**
     * 图片地址
     */
    private String imgUrl;

    private Integer integralNum;

    private String nature;

    /**
     * 数量
     */
    private BigDecimal num;

    /**
     * A String, unlike the Long id of this row.
     */
    private String orderId;

    /**
     * 原价
     */
    private BigDecimal originalPrice;

    private String payDetail;

    /**
     * 单价
     */
    private BigDecimal price;

    private String snapShot;

    /**
     * 状态
     */
    private Integer status;

    private Integer totalIntegralNum;

    /**
     * 总价
     */
    private BigDecimal totalPrice;

    private Integer unitType;
}
