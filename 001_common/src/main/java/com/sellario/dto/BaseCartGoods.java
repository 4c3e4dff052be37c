package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 购物车中一条商品（存 redis）
 */
@Data
public class BaseCartGoods implements Serializable {

    /**
     * 商品id（spuViewId / 券商品id）
     */
    private String goodsId;

    /**
     * 数量
     */
    private Integer num;

    /**
     * 商品类型 1普通商品
     */
    private Integer goodsType;

    /**
     * 属性
     */
    private String nature;

    /**
     * 商品单位 viewId
     */
    private String goodsUnitViewId;
}
