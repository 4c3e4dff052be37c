/*
 * Describes a benefit card in full: identity, image, price, type and status. It also holds
 * applicable locations as a String and as PoiInfoVo city groups, coupons as CouponNum,
 * superimposed discount as a String plus a list of type names, and sales figures with a shelf
 * flag.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import com.sellario.vo.CouponNum;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class CardRightsAndInterestsVo implements Serializable {

    private String applyPoi;

    private String cardImg;

    private String cardName;

    private BigDecimal cardPrice;

    private Integer cardStatus;

    private Integer cardType;

    private String cardTypeName;

    private String cardViewId;

    private Integer channelId;

    private List<CouponNum> couponList;

    private List<PoiInfoVo> poiInfoVoList;

    /** 销量 */
    private Integer saleCount;

    /** 销售额 */
    private BigDecimal salePrice;

    private String superimposedDiscount;

    private List<String> superimposedDiscountTypeNameList;

    private Integer tenantId;

    private String viewId;

    private String welfareGift;

    private Integer id;

    /** 上下架 */
    private Integer isUpperAndLowerShelves;
}
