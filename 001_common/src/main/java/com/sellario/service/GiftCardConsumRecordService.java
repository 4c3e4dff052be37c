package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.dto.GiftCardConsumRecordRequestDto;

/**
 * Lists and exports gift card consumption records using the same request DTO.
 */
public interface GiftCardConsumRecordService {

    Result getGiftCardConsumRecordList(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto);

    Result exportConsumRecord(GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto);
}
