/*
 * Declares a single wxPay call that takes a PrepareMembershipCardEightsAndInterestsDto and returns
 * a Result.
 */
package com.sellario.service.pay;

import com.sellario.constants.Result;
import com.sellario.dto.cardrightsandinterestsdto.PrepareMembershipCardEightsAndInterestsDto;

public interface PaymentMethodService {

    Result wxPay(PrepareMembershipCardEightsAndInterestsDto prepareMembershipCardEightsAndInterestsDto);
}
