/*
 * Tenant-side gift card management: categories, creation, listing, detail, batch status update and
 * per-user views. Results use com.base.server.common.constants.Result, not
 * com.sellario.constants.Result. batchUpdateStatus takes many viewIds in one String.
 */
package com.sellario.service;

import com.base.server.common.constants.Result;
import com.sellario.dto.AddGiftCardDto;
import com.sellario.dto.GiftCardListDto;
import com.sellario.dto.UserGiftCardListDto;
import java.util.List;

public interface GiftCardService {

    Result addGiftCardClassity(Long tenantId, String classityName);

    Result giftCardClassityList(Long tenantId);

    Result addGiftCard(AddGiftCardDto addGiftCardDto);

    Result giftCardList(GiftCardListDto giftCardListDto);

    Result giftCardDetail(Long tenantId, String viewId);

    List<Long> selectBycardId(String viewId);

    Result batchUpdateStatus(Long tenantId, String viewIds, Integer status);

    Result userGiftCardList(UserGiftCardListDto userGiftCardListDto);

    Result userGiftCardRecord(Long tenantId, String viewId, Integer pageIndex, Integer pageSize);
}
