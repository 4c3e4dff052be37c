/*
 * Declares building a list of logistics create-order DTOs from one order view id.
 */
package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.CreateOrderDTO;

import java.util.List;

public interface LogisticsOrderService {
    List<CreateOrderDTO> createOrderList(String orderViewId);
}
