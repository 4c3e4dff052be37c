package com.sellario.stubs.product;

import com.base.server.common.enums.goeasy.MessagePushTypeEnum;
import com.sellario.productOrder.server.MOrderShippingDocumentsManage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the order service's MOrderShippingDocumentsManage (an order's shipping documents): in memory, the
 * orders whose documents were cancelled (a whole refund) and the update messages pushed for an order (a part refund).
 */
@DubboService
public class MOrderShippingDocumentsManageStub implements MOrderShippingDocumentsManage {

    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    private final Map<String, List<MessagePushTypeEnum>> pushes = new ConcurrentHashMap<>();

    @Override
    public void cancel(Long adminUserId, String orderViewId, Integer type) {
        cancelled.add(orderViewId);
    }

    @Override
    public void shippingOrderPush(String orderViewId, Integer orderType, MessagePushTypeEnum messagePushTypeEnum) {
        pushes.computeIfAbsent(orderViewId, k -> new ArrayList<>()).add(messagePushTypeEnum);
    }
}
