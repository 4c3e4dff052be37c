/*
 * Usage records of card rights and interests: reads by user, info view id, use time type and date,
 * by user and info view ids, or by order view id, an insert, and pay status updates by order view
 * id with info view ids or SKU view ids.
 */
package com.sellario.service.cardrightsandinterestsservice;

import com.sellario.constants.Result;
import com.sellario.domain.cardrightsandinterestsentity.UserUseCardRightsAndInterestsEntity;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsSaleVo;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsVo;
import java.util.List;

public interface UserUseCardRightsAndInterestsService {

    List<UserUseCardRightsAndInterestsVo> getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(String userId, String cardRightsAndInterestsInfoViewId, int useTimeType, String date);

    int insert(UserUseCardRightsAndInterestsEntity userUseCardRightsAndInterestsEntity);

    List<UserUseCardRightsAndInterestsSaleVo> getListByUserIdAndCardRightsAndInterestsInfoViewIdList(String userId, List<String> cardRightsAndInterestsInfoViewIdList);

    List<UserUseCardRightsAndInterestsVo> getListByOrderViewId(String orderViewId);

    /**
     * Returns a Result of String, while the SKU variant takes a primitive int status and returns
     * nothing.
     */
    Result<String> updatePayStatusByOrderViewIdOrCardRightsAndInterestsInfoViewIdList(String orderViewId, List<String> cardRightsAndInterestsInfoViewIdList, Integer payStatus);

    void updatePayStatusByOrderViewIdAndMSkuViewIdList(String orderViewId, List<String> skuViewIdList, int refundPayStatus);
}
