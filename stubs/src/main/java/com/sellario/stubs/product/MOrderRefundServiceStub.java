package com.sellario.stubs.product;

import com.sellario.productOrder.server.MOrderRefundService;

import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the order service's MOrderRefundService: how many refund notifications of a refund (by its
 * numeric id) were taken, on the refunds of the order service's store (OrderStore).
 */
@DubboService
public class MOrderRefundServiceStub implements MOrderRefundService {

    @Override
    public void updateCallbacksNumberById(Long id, Integer callbacksNumber) {
        OrderStore.refunds(r -> Objects.equals(id, r.getLong("id")))
                .forEach(r -> OrderStore.changeRefund(r.getString("viewId"), refund -> refund.put("callbacksNumber", callbacksNumber)));
    }
}
