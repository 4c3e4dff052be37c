/*
 * Describes one list row: card type and name, view and card ids, card image, price and status,
 * sale count and sale price, and a shelf flag.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class CardRightsAndInterestsListDataVo implements Serializable {

    private Integer cardType;

    private String cardTypeName;

    private Integer saleNum;

    private BigDecimal salePrice;

    private String viewId;

    private String cardViewId;

    private String cardName;

    private String cardImg;

    private BigDecimal cardPrice;

    private Integer cardStatus;

    private Integer isUpperAndLowerShelves;
}
