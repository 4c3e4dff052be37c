/*
 * Inserts, looks up and selectively updates MCardPayPrice records, and prepares a membership card
 * payment.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MCardPayPrice;
import com.sellario.dto.PrepareMembershipCardDto;

public interface MCardPayPriceService {

    Result insertSelective(MCardPayPrice record);

    MCardPayPrice selectByViewId(Long viewId);

    MCardPayPrice selectByOrderIdLimit(String orderViewId);

    Result updateByViewIdSelective(MCardPayPrice record);

    /**
     * Declared to throw Exception, so callers must catch or propagate any checked failure.
     */
    Result prepareMembershipCardPay(PrepareMembershipCardDto preparePayDto) throws Exception;
}
