/*
 * Declares one lookup, rechargeList, returning a raw Result for a tenant and vip type.
 */
package com.sellario.service;

import com.sellario.constants.Result;

public interface MAmountService {

    Result rechargeList(Long tenantId, Long vipType);
}
