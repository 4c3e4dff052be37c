package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.saasOrder.Order;
import com.sellario.productOrder.server.saasOrder.OrdersService;

import java.math.BigDecimal;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the order service's saasOrder.OrdersService: an order as the SaaS back end sees it, by view id, from
 * the order service's store (OrderStore); an order without a delivery fee has one of 0.
 */
@DubboService
public class OrdersServiceStub implements OrdersService {

    @Override
    public Order getByViewId(String viewId) {
        JSONObject order = OrderStore.order(viewId);
        if (order == null) {
            return null;
        }
        Order saasOrder = order.toJavaObject(Order.class);
        if (saasOrder.getDeliveryFee() == null) {
            saasOrder.setDeliveryFee(BigDecimal.ZERO);
        }
        return saasOrder;
    }
}
