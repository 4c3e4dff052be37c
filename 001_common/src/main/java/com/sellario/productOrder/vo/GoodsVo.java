/*
 * Goods line used in ordering and pricing. It carries several BigDecimal amounts (actual,
 * discount, deposit, deposit-rounded, final, unit price) beside the quantity, goods type, unit
 * view id and status. Every amount is a boxed value that stays null until set, so arithmetic on an
 * unfilled line needs null checks.
 */
package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 下单/计价中的商品
 */
@Data
public class GoodsVo implements Serializable {

    private BigDecimal actualAmount;

    private String cardRightsAndInterestsNameAndType;

    private String countWithUnit;

    private BigDecimal depositKillZeroPrice;

    private BigDecimal depositPrice;

    private BigDecimal discountPrice;

    private BigDecimal finalPrice;

    private String goodsId;

    private Integer goodsType;

    private String goodsUnitViewId;

    private Integer integralNum;

    private String nature;

    /**
     * 数量
     */
    private BigDecimal num;

    /**
     * 单价
     */
    private BigDecimal price;

    private String spuId;

    /**
     * 状态
     */
    private Integer status;

    private Integer stockUnitType;
}
