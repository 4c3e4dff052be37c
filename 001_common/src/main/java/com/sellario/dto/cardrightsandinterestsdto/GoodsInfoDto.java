/*
 * One goods line for benefit calculation. Every field is a String, including quantity, price and
 * discount price, so each must be parsed before use.
 */
package com.sellario.dto.cardrightsandinterestsdto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品信息
 */
@Data
public class GoodsInfoDto implements Serializable {

    private String skuViewId;

    private String skuBaseViewId;

    private String nature;

    private String goodsNum;

    /**
     * 商品价格
     */
    private String goodsPrice;

    private String discountPrice;
}
