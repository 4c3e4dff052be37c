package com.sellario.stubs.product;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.dto.fixedResaleOrderInfo.FixedResaleOrderPayTypeDto;
import com.sellario.productOrder.server.fixedResaleOrderInfo.FixedResaleOrderPayTypeService;
import com.sellario.productOrder.vo.fixedResaleOrderInfo.FixedResaleOrderPayTypeVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the order service's FixedResaleOrderPayTypeService: the ways a fixed-resale order pays its
 * deposit (payType 1) and its final price (payType 2), each with its view id (the pay centre's merchant order
 * number), pay code, price and status (1 unpaid, 3 paid), kept in the order's fixed-resale record ("payTypes") in the
 * order service's store (OrderStore); the pay centre's numbers saved on one when it is paid.
 */
@DubboService
public class FixedResaleOrderPayTypeServiceStub implements FixedResaleOrderPayTypeService {

    private static List<JSONObject> payTypes(JSONObject order) {
        JSONObject info = order.getJSONObject("fixedResaleOrderInfo");
        JSONArray payTypes = info == null ? null : info.getJSONArray("payTypes");
        return payTypes == null ? new ArrayList<>() : payTypes.toJavaList(JSONObject.class);
    }

    private static FixedResaleOrderPayTypeVo vo(JSONObject order, JSONObject payType) {
        FixedResaleOrderPayTypeVo vo = payType.toJavaObject(FixedResaleOrderPayTypeVo.class);
        vo.setFixedResaleOrderInfoViewId(order.getJSONObject("fixedResaleOrderInfo").getString("viewId"));
        return vo;
    }

    @Override
    public FixedResaleOrderPayTypeVo getByViewId(String viewId) {
        return OrderStore.orders(o -> payTypes(o).stream().anyMatch(p -> Objects.equals(viewId, p.getString("viewId")))).stream()
                .findFirst().map(o -> vo(o, payTypes(o).stream().filter(p -> viewId.equals(p.getString("viewId"))).findFirst().get()))
                .orElse(null);
    }

    /** Writes the given fields onto the pay type of the view id, or adds it to its fixed-resale order when it is new. */
    @Override
    public void saveFixedResaleOrderPayType(FixedResaleOrderPayTypeDto fixedResaleOrderPayTypeDto) {
        JSONObject given = (JSONObject) JSON.toJSON(fixedResaleOrderPayTypeDto);
        given.remove("fixedResaleOrderInfoViewId");
        given.values().removeIf(Objects::isNull);
        String orderViewId = FixedResaleOrderInfoServiceStub.orderOfInfo(fixedResaleOrderPayTypeDto.getFixedResaleOrderInfoViewId());
        OrderStore.change(orderViewId, order -> {
            JSONArray payTypes = order.getJSONObject("fixedResaleOrderInfo").getJSONArray("payTypes");
            JSONObject payType = payTypes.stream().map(p -> (JSONObject) p)
                    .filter(p -> Objects.equals(fixedResaleOrderPayTypeDto.getViewId(), p.getString("viewId"))).findFirst().orElse(null);
            if (payType == null) {
                given.putIfAbsent("status", 1);
                return payTypes.add(given);
            }
            payType.putAll(given);
            return true;
        });
    }

    @Override
    public void updateStatusByFixedResaleOrderInfoViewIdAndPayTypeAndStatus(String fixedResaleOrderInfoViewId, Integer payType, Integer status) {
        OrderStore.change(FixedResaleOrderInfoServiceStub.orderOfInfo(fixedResaleOrderInfoViewId), order -> {
            order.getJSONObject("fixedResaleOrderInfo").getJSONArray("payTypes").stream().map(p -> (JSONObject) p)
                    .filter(p -> Objects.equals(payType, p.getInteger("payType"))).forEach(p -> p.put("status", status));
            return order;
        });
    }

    @Override
    public List<FixedResaleOrderPayTypeVo> getListByFixedResaleOrderInfoViewId(String fixedResaleOrderInfoViewId) {
        JSONObject order = OrderStore.order(FixedResaleOrderInfoServiceStub.orderOfInfo(fixedResaleOrderInfoViewId));
        return order == null ? new ArrayList<>() : payTypes(order).stream().map(p -> vo(order, p)).collect(Collectors.toList());
    }
}
