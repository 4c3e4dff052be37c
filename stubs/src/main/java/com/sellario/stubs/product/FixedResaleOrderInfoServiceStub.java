package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.server.fixedResaleOrderInfo.FixedResaleOrderInfoService;
import com.sellario.productOrder.vo.fixedResaleOrderInfo.FixedResaleOrderInfoVo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the order service's FixedResaleOrderInfoService: the fixed-resale (deposit and final price)
 * records of the orders in the order service's store (OrderStore: an order's "fixedResaleOrderInfo", seeded from
 * stub-data.json): by its view id, by its order's view id, and those of an activity. Its status is 1 until the
 * deposit is paid, 2 once it is (the final price not yet), 3 once the final price is paid (OrderManageStub).
 */
@DubboService
public class FixedResaleOrderInfoServiceStub implements FixedResaleOrderInfoService {

    /** The order's fixed-resale record with its order's view id, or null when it has none. */
    static FixedResaleOrderInfoVo info(JSONObject order) {
        JSONObject info = order.getJSONObject("fixedResaleOrderInfo");
        if (info == null) {
            return null;
        }
        FixedResaleOrderInfoVo vo = info.toJavaObject(FixedResaleOrderInfoVo.class);
        vo.setOrderViewId(order.getString("viewId"));
        return vo;
    }

    /** The view id of the order whose fixed-resale record has the view id, or null. */
    static String orderOfInfo(String fixedResaleOrderInfoViewId) {
        return OrderStore.orders(o -> o.getJSONObject("fixedResaleOrderInfo") != null
                        && Objects.equals(fixedResaleOrderInfoViewId, o.getJSONObject("fixedResaleOrderInfo").getString("viewId")))
                .stream().findFirst().map(o -> o.getString("viewId")).orElse(null);
    }

    @Override
    public FixedResaleOrderInfoVo getByViewId(String viewId) {
        JSONObject order = OrderStore.order(orderOfInfo(viewId));
        return order == null ? null : info(order);
    }

    @Override
    public FixedResaleOrderInfoVo getByOrderViewId(String orderViewId) {
        JSONObject order = OrderStore.order(orderViewId);
        return order == null ? null : info(order);
    }

    @Override
    public List<FixedResaleOrderInfoVo> getListByActivityId(String activityId) {
        return OrderStore.orders(o -> o.getJSONObject("fixedResaleOrderInfo") != null
                        && Objects.equals(activityId, o.getJSONObject("fixedResaleOrderInfo").getString("activityId")))
                .stream().map(FixedResaleOrderInfoServiceStub::info).collect(Collectors.toList());
    }
}
