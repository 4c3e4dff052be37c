/*
 * One benefit product, identified by SKU base view id, with a snapshot of its goods info stored as
 * a String.
 */
package com.sellario.dto.cardrightsandinterestsdto;

import lombok.Data;

import java.io.Serializable;

/**
 * 权益商品
 */
@Data
public class CardRightsAndInterestsGoodsDto implements Serializable {

    private String skuBaseViewId;

    /**
     * 商品快照
     */
    private String goodsInfoSnapshot;
}
