/*
 * Two order event hooks, one for payment success and one for returned goods, each taking its own
 * order dto.
 */
package com.sellario.service;

import com.sellario.productOrder.dto.OrderPaySuccessToBusinessDTO;
import com.sellario.productOrder.dto.OrderReturnGoodsToCenterDTO;

public interface MOrderPromotionRecordService {

    void orderPaySuccess(OrderPaySuccessToBusinessDTO orderPaySuccessToCenterDTO);

    void orderReturn(OrderReturnGoodsToCenterDTO orderPaySuccessToCenterDTO);
}
