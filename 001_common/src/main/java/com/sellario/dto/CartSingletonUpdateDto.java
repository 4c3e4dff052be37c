/*
 * Changes one cart entry: the goods id and type, the shop, the new quantity, a nature string and
 * the chosen unit's viewId.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 购物车单个商品变更
 */
@Data
public class CartSingletonUpdateDto implements Serializable {

    private String goodId;

    private Long shopId;

    private Integer num;

    private Integer goodType;

    private String nature;

    private String goodsUnitViewId;
}
