/*
 * Input for calculating benefit card prices: the user by String id and by view id, the shop, a
 * coupon code, the selected benefit card view ids, and the goods to price.
 */
package com.sellario.dto.cardrightsandinterestsdto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 权益商品计算
 */
@Data
public class CardRightsAndInterestsGoodsInfoDto implements Serializable {

    private String userId;

    private Long userViewId;

    private Long shopId;

    private String couponCode;

    private List<String> cardRightsAndInterestsViewIdList;

    private List<GoodsInfoDto> goodsInfoDtoList;
}
