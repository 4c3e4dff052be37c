/*
 * Gift card purchase records: paged listing, export (declares IOException), lookup and
 * refund-check update. Several viewIds or order viewIds travel in one String, so how they are
 * split is left to the implementation.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.GiftCardPurchaseRecord;
import com.sellario.dto.GiftCardPurchaseRecordRequestDto;
import java.io.IOException;
import java.util.List;

public interface GiftCardPurchaseRecordService {

    Result getGiftCardPurchaseRecordList(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto);

    Result export(GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordDto) throws IOException;

    List<GiftCardPurchaseRecord> queryGiftCardByViewId(String viewIds);

    int updatedRefundCheckByOrderViewIds(String orderViewIds, String refundCheck);
}
