/*
 * Info entries under card rights and interests: read by view id or list, save a list for a card
 * and a rights view id, and read by rights view id, rights view id list, or card view id.
 */
package com.sellario.service.cardrightsandinterestsservice;

import com.sellario.constants.Result;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsInfoDto;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsInfoVo;
import java.util.List;

public interface CardRightsAndInterestsInfoService {

    CardRightsAndInterestsInfoVo getByViewId(String viewId);

    List<CardRightsAndInterestsInfoVo> getByViewIdList(List<String> viewIdList);

    /**
     * Takes both the card view id and the rights view id for the list it saves.
     */
    Result<String> saveList(String cardViewId, String cardRightsAndInterestsViewId, List<CardRightsAndInterestsInfoDto> cardRightsAndInterestsInfoDtoList);

    List<CardRightsAndInterestsInfoVo> getByCardRightsAndInterestsViewId(String cardRightsAndInterestsViewId);

    List<CardRightsAndInterestsInfoVo> getCardRightsAndInterestsInfoByCardViewId(String cardViewId);

    List<CardRightsAndInterestsInfoVo> getByCardRightsAndInterestsViewIdList(List<String> cardRightsAndInterestsViewIdList);
}
