/*
 * A user's card rights and interests: lists by user id as vos in a Result or as raw entities,
 * fetch by view id, update, and a payment recharge from a prepare dto. It also gives a calculated
 * list, a coupon and goods calculation returning a String map, and one entry by user and rights
 * view id.
 */
package com.sellario.service.cardrightsandinterestsservice;

import com.sellario.constants.Result;
import com.sellario.domain.cardrightsandinterestsentity.UserCardRightsAndInterestsEntity;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsGoodsInfoDto;
import com.sellario.dto.cardrightsandinterestsdto.PrepareMembershipCardEightsAndInterestsDto;
import com.sellario.vo.cardrightsandinterestsvo.CalculationCardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.UserCardRightsAndInterestsVo;
import java.util.List;
import java.util.Map;

public interface UserCardRightsAndInterestsService {

    Result<List<UserCardRightsAndInterestsVo>> getUserCardRightsAndInterestsListByUserId(String userId);

    /**
     * Returns entities directly, unlike getUserCardRightsAndInterestsListByUserId, which wraps vos
     * in a Result.
     */
    List<UserCardRightsAndInterestsEntity> getListByUserId(String userId);

    UserCardRightsAndInterestsEntity getByViewId(String viewId);

    int update(UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity);

    Result cardRightsAndInterestsPayRecharge(PrepareMembershipCardEightsAndInterestsDto prepareMembershipCardEightsAndInterestsDto);

    Result<List<CalculationCardRightsAndInterestsInfoVo>> getUserCardRightsAndInterestsList(String userId);

    Result<Map<String, String>> calculationCouponAndCardRightsAndInterestsGoods(CardRightsAndInterestsGoodsInfoDto cardRightsAndInterestsGoods);

    Result<UserCardRightsAndInterestsVo> getUserCardRightsAndInterests(String userId, String cardRightsAndInterestsViewId);
}
