/*
 * Card rights and interests: save from a dto, reads by view id, by card view id with or without
 * status, or by view id list, a paged list, a tenant list, and a calculation over many goods for a
 * user and shop. Some reads return plain lists, while getCardRightsAndInterestsByCardViewId
 * answers the card view id lookup inside a Result.
 */
package com.sellario.service.cardrightsandinterestsservice;

import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsDto;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsListDataDto;
import com.sellario.dto.cardrightsandinterestsdto.GoodsInfoDto;
import com.sellario.vo.cardrightsandinterestsvo.CalculationCardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsListDataVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.XcxCardRightsAndInterestsVo;
import java.util.List;

public interface CardRightsAndInterestsService {

    Result<String> save(CardRightsAndInterestsDto cardRightsAndInterestsDto);

    CardRightsAndInterestsVo getByViewId(String viewId);

    List<CardRightsAndInterestsVo> getByCardViewId(String cardViewId);

    List<CardRightsAndInterestsVo> getByCardViewIdAndStatus(String cardViewId, Integer status);

    PageResult<List<CardRightsAndInterestsListDataVo>> getListData(CardRightsAndInterestsListDataDto cardRightsAndInterestsListDataDto);

    Result<List<XcxCardRightsAndInterestsVo>> getListByTenantId(Long tenantId);

    Result<List<CardRightsAndInterestsVo>> getCardRightsAndInterestsByCardViewId(String cardViewId);

    List<CardRightsAndInterestsVo> getByViewIdList(List<String> cardRightsAndInterestsViewIdList);

    /**
     * Takes a list of goods info dtos with a String user id and a Long shop id.
     */
    Result<List<CalculationCardRightsAndInterestsInfoVo>> manyGoodsCardRightsAndInterests(List<GoodsInfoDto> goodsInfoDtoList, String userId, Long shopId);
}
