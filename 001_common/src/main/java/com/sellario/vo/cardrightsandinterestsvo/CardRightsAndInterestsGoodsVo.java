/*
 * Links a benefit info view id to a SKU view id and a goods snapshot String.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;

@Data
public class CardRightsAndInterestsGoodsVo implements Serializable {

    private String cardRightsAndInterestsInfoViewId;

    private String goodsInfoSnapshot;

    private String skuBaseViewId;
}
