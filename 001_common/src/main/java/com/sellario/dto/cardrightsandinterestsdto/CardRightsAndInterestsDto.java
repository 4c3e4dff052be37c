/*
 * Save request for a benefit card: tenant and channel as Integer, name and image, applicable shops
 * and stackable discounts as comma-separated Strings, and a gift JSON String. It nests three
 * lists: coupons, price specs and benefits.
 */
package com.sellario.dto.cardrightsandinterestsdto;

import com.sellario.vo.CouponNum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 权益卡保存
 */
@Data
public class CardRightsAndInterestsDto implements Serializable {

    private Integer tenantId;

    private Integer channelId;

    private String cardName;

    private String cardImg;

    /**
     * 适用门店，逗号分隔
     */
    private String applyPoi;

    /**
     * 可叠加优惠，逗号分隔
     */
    private String superimposedDiscount;

    /**
     * 赠券(json)，无为 "0"
     */
    private String welfareGift;

    private List<CouponNum> couponList;

    private List<CardInfoDto> cardInfoDtoList;

    private List<CardRightsAndInterestsInfoDto> cardRightsAndInterestsInfoDtoList;
}
