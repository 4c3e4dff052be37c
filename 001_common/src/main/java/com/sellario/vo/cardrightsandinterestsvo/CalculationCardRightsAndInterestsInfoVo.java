/*
 * Holds one benefit's calculation result for a goods line: card and benefit ids and names, with
 * price, discounted price, count and end date all held as Strings.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;

@Data
public class CalculationCardRightsAndInterestsInfoVo implements Serializable {

    private String afterDiscountPrice;

    private String cardRightsAndInterestsInfoViewId;

    private String cardRightsAndInterestsName;

    private Integer cardRightsAndInterestsType;

    private String cardTypeName;

    private String cardViewId;

    private String endDate;

    /**
     * A boxed Boolean, so it may be null as well as true or false, and unboxing a null throws.
     */
    private Boolean isAvailable;

    private String mSkuViewId;

    private String nature;

    private String notAvailableReason;

    private String num;

    private String price;

    private String skuBaseViewId;

    private String superimposedDiscount;

    private String viewId;
}
