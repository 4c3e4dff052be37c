package com.sellario.stubs.product;

import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.enums.OrderStatusEnum;
import com.sellario.productOrder.server.MOrderService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the order service's MOrderService, over the order service's one store (OrderStore: the orders of
 * stub-data.json and those placed since): a user's accumulated consumption in a tenant (the pay price of the user's
 * completed orders, status 700) and orders by view id or id.
 */
@DubboService
public class MOrderServiceStub implements MOrderService {

    private static final int COMPLETED = OrderStatusEnum.SUCCESSFUL.getCode();

    @Override
    public BigDecimal getByConsumptionPirce(Long userId, Long tenantId) {
        return OrderStore.orders(o -> Objects.equals(userId, o.getLong("userId")) && Objects.equals(tenantId, o.getLong("tenantId"))
                        && o.getIntValue("status") == COMPLETED).stream()
                .map(o -> o.getBigDecimal("payPrice")).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    @Override
    public MOrderEntity getOrderByViewId(String orderViewId) {
        return OrderStore.orders(o -> Objects.equals(orderViewId, o.getString("viewId"))).stream().findFirst()
                .map(o -> o.toJavaObject(MOrderEntity.class)).orElse(null);
    }

    @Override
    public MOrderEntity getOrderById(String id) {
        return OrderStore.orders(o -> Objects.equals(id, o.getString("id"))).stream().findFirst()
                .map(o -> o.toJavaObject(MOrderEntity.class)).orElse(null);
    }

    @Override
    public List<MOrderEntity> getOrderByViewIds(List<String> orderViewIdList) {
        return OrderStore.orders(o -> orderViewIdList.contains(o.getString("viewId"))).stream()
                .map(o -> o.toJavaObject(MOrderEntity.class)).collect(Collectors.toList());
    }
}
