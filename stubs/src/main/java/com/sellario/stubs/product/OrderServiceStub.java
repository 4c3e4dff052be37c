package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.MOrderPromotionGive;
import com.sellario.productOrder.vo.OrderListVo;
import com.sellario.stubs.StubData;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the order service's OrderService, over the orders of stub-data.json (their users found by phone in
 * its users): a user's orders, an integral (points-exchange) order's detail, a user's orders of a channel, the
 * goods of a user's orders in a promotion activity;
 * exported through PartialStub, so it holds only the members that the server calls.
 */
@Component
public class OrderServiceStub {

    @Autowired
    private StubData stubData;

    /**
     * The orders of the tenant's user with that phone, newest first, one page (pageNo from 1): of one order when
     * orderViewId is given, of one shop when shopId is not -1, of the goods types listed in goodsType ("5,4"), and
     * with status type unless type is 0. The date, delivery and text filters are not stood in yet.
     */
    public Result<PageResult<OrderListVo>> getOrder(String orderViewId, Long shopId, String phone, Integer pageNo, Integer pageSize,
                                                    Long tenantId, Integer type, String goodsType, String createTime, String endTime,
                                                    String deliveryType, String selectText) {
        if (StringUtils.isNotBlank(createTime) || StringUtils.isNotBlank(endTime) || StringUtils.isNotBlank(deliveryType)
                || StringUtils.isNotBlank(selectText)) {
            throw new UnsupportedOperationException("OrderService stand-in: getOrder by date, delivery or text not stood in yet");
        }
        List<Long> userIds = stubData.find("users", u -> tenantId.equals(u.getLong("tenantId")) && phone.equals(u.getString("phone")))
                .stream().map(u -> u.getLong("id")).collect(Collectors.toList());
        List<String> goodsTypes = StringUtils.isBlank(goodsType) ? null : Arrays.asList(goodsType.split(","));
        List<JSONObject> orders = stubData.find("orders", o -> tenantId.equals(o.getLong("tenantId"))
                && userIds.contains(o.getLong("userId"))
                && (StringUtils.isBlank(orderViewId) || orderViewId.equals(o.getString("viewId")))
                && (shopId == null || shopId == -1 || shopId.equals(o.getLong("shopId")))
                && (goodsTypes == null || goodsTypes.contains(o.getString("orderGoodsType")))
                && (type == null || type == 0 || type.equals(o.getInteger("status"))));
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        List<OrderListVo> page = orders.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize)
                .map(o -> o.toJavaObject(OrderListVo.class)).collect(Collectors.toList());
        // the interface types the page's data as PageResult<OrderListVo>; the page carries the list of them
        PageResult pageResult = new PageResult<>(page, pageNo, pageSize, orders.size(), (orders.size() + pageSize - 1) / pageSize);
        return new Result<>(ReturnCodeEnum.SUCCEED, pageResult);
    }

    /** The order ("order") and its goods ("goodsList"). */
    public Result<Map<String, Object>> getIntegralOrderDetail(String orderViewId) {
        JSONObject order = stubData.find("orders", o -> orderViewId.equals(o.getString("viewId"))).stream().findFirst().orElse(null);
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("order", order.toJavaObject(MOrderEntity.class));
        detail.put("goodsList", order.getJSONArray("goodsList").toJavaList(MOrderGoodsEntity.class));
        return new Result<>(ReturnCodeEnum.SUCCEED, detail);
    }

    /** The user's orders placed in the channel (mini-program), for counting them by status. */
    public List<MOrderEntity> getDiffTypeOrderNumber(Long userId, Integer sellaRioId) {
        return stubData.find("orders", o -> Objects.equals(userId, o.getLong("userId")) && Objects.equals(sellaRioId, o.getInteger("channelId")))
                .stream().map(o -> o.toJavaObject(MOrderEntity.class)).collect(Collectors.toList());
    }

    /** The goods (as JSON) of each of the user's orders placed in the promotion activity (J6: pre-sale limits). */
    public List<MOrderPromotionGive> getOrderPromotionByActivityIdAndUserId(Long activityId, Long userId) {
        return stubData.find("orders", o -> Objects.equals(userId, o.getLong("userId"))
                && Objects.equals(activityId, o.getLong("promotionActivityId"))).stream().map(o -> {
                    MOrderPromotionGive give = new MOrderPromotionGive();
                    give.setOrderGoods(o.getJSONArray("goodsList").toJSONString());
                    return give;
                }).collect(Collectors.toList());
    }

    /** The order with the view id (J2), or null. */
    public MOrderEntity getOrderByViewId(String orderViewId) {
        return stubData.find("orders", o -> Objects.equals(orderViewId, o.getString("viewId"))).stream().findFirst()
                .map(o -> o.toJavaObject(MOrderEntity.class)).orElse(null);
    }

    /** The view id of the order that the pay (its view id) pays for, or null when none of the orders has it (J11). */
    public String getOrderViewIdByOrderPayViewId(String orderPayViewId) {
        return stubData.find("orders", o -> Objects.equals(orderPayViewId, o.getString("payViewId"))).stream().findFirst()
                .map(o -> o.getString("viewId")).orElse(null);
    }
}
