/*
 * Describes one "guess you like" entry for a shop: a product SPU id or a set-meal SPU id, a type
 * telling which applies, and a sort order.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 猜你喜欢商品
 */
@Data
public class MGuessYouPreferDto implements Serializable {

    private Long shopId;

    private String spuId;

    /**
     * 套餐 spuId
     */
    private String menuSpuId;

    /**
     * 1商品 2套餐
     */
    private Integer spuType;

    private Integer sort;
}
