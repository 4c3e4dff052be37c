/*
 * Goods attached to card rights and interests info: saving a list under one info view id, and
 * reading by info view ids, alone or with SKU base view ids.
 */
package com.sellario.service.cardrightsandinterestsservice;

import com.sellario.constants.Result;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsGoodsDto;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsGoodsVo;
import java.util.List;

public interface CardRightsAndInterestsGoodsService {

    Result<String> saveList(String cardRightsAndInterestsInfoViewId, List<CardRightsAndInterestsGoodsDto> cardRightsAndInterestsGoodsDtoList);

    List<CardRightsAndInterestsGoodsVo> getListByCardRightsAndInterestsInfoViewIdList(List<String> cardRightsAndInterestsInfoViewList);

    /**
     * Takes both the info view ids and the SKU base view ids.
     */
    List<CardRightsAndInterestsGoodsVo> getByCardRightsAndInterestsInfoViewListAndSkuViewIdList(List<String> cardRightsAndInterestsInfoViewIdList, List<String> skuBaseViewIdList);

    void test(Long tenantId);
}
