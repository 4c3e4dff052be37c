/*
 * Declares order creation for a tenant's user, both normal and integral, and payment preparation
 * from a PreparePayDto; all three may throw any Exception.
 */
package com.sellario.service.order;

import com.sellario.constants.Result;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.PreparePayDto;

public interface XcxOrderService {

    Result insertOrders(Long tenantId, Long userViewId, OrderDto orderDto) throws Exception;

    Result integralInsertOrders(Long tenantId, Long userViewId, OrderDto orderDto) throws Exception;

    Result preparePay(PreparePayDto preparePay) throws Exception;
}
