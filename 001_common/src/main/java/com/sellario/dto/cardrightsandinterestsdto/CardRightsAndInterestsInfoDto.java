/*
 * One benefit within a card. Its discount form and usage time are JSON Strings, and it carries a
 * purchase count, a goods type flag, and the list of goods it applies to.
 */
package com.sellario.dto.cardrightsandinterestsdto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 权益
 */
@Data
public class CardRightsAndInterestsInfoDto implements Serializable {

    /**
     * 优惠形式(json)
     */
    private String preferentialForm;

    /**
     * 使用时间(json)
     */
    private String usageTime;

    private Integer purchaseNumber;

    /**
     * 1指定商品
     */
    private Integer rightsAndInterestsGoodsType;

    private List<CardRightsAndInterestsGoodsDto> cardRightsAndInterestsGoodsDtoList;
}
