package com.sellario.stubs.product;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.MOrderPayPrice;
import com.sellario.productOrder.server.MOrderPayPriceService;

import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the order service's MOrderPayPriceService: the pay lines of the orders in the order service's
 * store (OrderStore: an order's "payPrices", those of its refunds carrying the refund's view id), by view id; a
 * change writes the given fields onto the line of that view id.
 */
@DubboService
public class MOrderPayPriceServiceStub implements MOrderPayPriceService {

    private static String orderOfPayLine(String viewId) {
        return OrderStore.orders(o -> o.getJSONArray("payPrices").stream().anyMatch(p -> Objects.equals(viewId, ((JSONObject) p).getString("viewId"))))
                .stream().findFirst().map(o -> o.getString("viewId")).orElse(null);
    }

    @Override
    public MOrderPayPrice getByViewId(String viewId) {
        JSONObject order = OrderStore.order(orderOfPayLine(viewId));
        return order == null ? null : order.getJSONArray("payPrices").stream().map(p -> (JSONObject) p)
                .filter(p -> viewId.equals(p.getString("viewId"))).findFirst().map(p -> p.toJavaObject(MOrderPayPrice.class)).orElse(null);
    }

    /** Writes the fields that are set onto the pay line of the view id; answers 1, or 0 when there is no such line. */
    @Override
    public int updateByPrimaryKeySelective(MOrderPayPrice mOrderPayPrice) {
        JSONObject given = (JSONObject) JSON.toJSON(mOrderPayPrice);
        given.values().removeIf(Objects::isNull);
        Boolean changed = OrderStore.change(orderOfPayLine(mOrderPayPrice.getViewId()), order -> {
            order.getJSONArray("payPrices").stream().map(p -> (JSONObject) p)
                    .filter(p -> mOrderPayPrice.getViewId().equals(p.getString("viewId"))).forEach(p -> p.putAll(given));
            return true;
        });
        return changed == null ? 0 : 1;
    }
}
