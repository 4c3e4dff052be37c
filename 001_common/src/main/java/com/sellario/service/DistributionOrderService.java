package com.sellario.service;

import com.sellario.domain.DistributionOrders;

/**
 * Reads a distribution order by order id and inserts one.
 */
public interface DistributionOrderService {

    DistributionOrders getByOrderId(Long orderId);

    void insert(DistributionOrders distributionOrders);
}
