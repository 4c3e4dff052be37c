package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.MOrderPayPrice;
import com.sellario.productOrder.domain.MOrderPromotionGive;
import com.sellario.productOrder.domain.MOrderRefund;
import com.sellario.productOrder.vo.OrderListVo;
import com.sellario.stubs.StubData;
import com.sellario.vo.ResponseNotifyRestVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import java.math.BigDecimal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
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
 * goods of a user's orders in a promotion activity; an order's payment lines, its payment notified (paid: status 2) and
 * its refunds ("orderRefunds"), a refund of the whole pay price finishing the order as refunded (760) (J8);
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

    /** The order's payment lines (J8); an error when there is no such order. */
    public Result<List<MOrderPayPrice>> getPaySchemeListByOrderViewId(String orderViewId) {
        JSONObject order = order(orderViewId);
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, payPrices(order).stream().map(p -> p.toJavaObject(MOrderPayPrice.class))
                .collect(Collectors.toList()));
    }

    /** The order's online (not card, gift-card or balance) payment line, paid last (J8); an error when it has none. */
    public Result<MOrderPayPrice> getFinalPayDictionaryByViewId(String orderViewId) {
        JSONObject line = onlinePayPrice(orderViewId);
        return line == null ? new Result<>(ReturnCodeEnum.ERROR, "无在线支付", null)
                : new Result<>(ReturnCodeEnum.SUCCEED, line.toJavaObject(MOrderPayPrice.class));
    }

    /** Records on the order's online payment line through which pay channel (1 WeChat, 3 other) it was paid (J8). */
    public void updatePayPriceByPayDictionaryAndOrderId(Integer payDictionaryType, String orderViewId) {
        JSONObject line = onlinePayPrice(orderViewId);
        if (line != null) {
            line.put("payDictionaryType", payDictionaryType);
        }
    }

    /** Records the pay centre's trade numbers on the order's online payment line and marks it paid (J8). */
    public void updatePayPriceOutTradeNoByOrderId(String orderViewId, ResponseNotifyRestVo responseNotifyRestVo) {
        JSONObject line = onlinePayPrice(orderViewId);
        if (line != null) {
            line.put("tradeNo", responseNotifyRestVo.getTradeNo());
            line.put("dealTradeNo", responseNotifyRestVo.getDealTradeNo());
            line.put("payStatus", 2);
        }
    }

    /** An unpaid order becomes paid, waiting for the shop to take it (status 2) (J8). */
    public void paySuccess(MOrderEntity mOrderEntity) {
        JSONObject order = order(mOrderEntity.getViewId());
        if (order != null && Objects.equals(order.getInteger("status"), 1)) {
            order.put("status", 2);
            order.put("payTime", new Date());
        }
    }

    /** The refund with the view id, or null (J8). */
    public MOrderRefund getRefundByRefundId(String refundId) {
        JSONObject refund = refund(refundId);
        return refund == null ? null : refund.toJavaObject(MOrderRefund.class);
    }

    /** Gives back what the refund took from stored-value cards; card-paid orders are not stood in yet (J8). */
    public void vipRefund(String refundId) {
        JSONObject refund = refund(refundId);
        JSONObject order = refund == null ? null : order(refund.getString("orderId"));
        if (order != null && payPrices(order).stream().anyMatch(p -> CARD_PAY_CODES.contains(p.getInteger("payCode")))) {
            throw new UnsupportedOperationException("OrderService stand-in: vipRefund of card-paid orders not stood in yet");
        }
    }

    /** Whether the refund, with what was refunded before, gives back the order's whole pay price (J8). */
    public boolean isRefundAllMoney(MOrderRefund mOrderRefund) {
        JSONObject order = order(mOrderRefund.getOrderId());
        BigDecimal refunded = order.getBigDecimal("refundPrice") == null ? BigDecimal.ZERO : order.getBigDecimal("refundPrice");
        return refunded.add(mOrderRefund.getRefundPrice()).compareTo(order.getBigDecimal("payPrice")) >= 0;
    }

    /** The refund is done (status 10): its price is added to the order's refunded price, the order refunded (760) when all is (J8). */
    public void rebateSuccess(MOrderRefund mOrderRefund, boolean refundAllMoney, ResponseRefundNotifyRestVo responseRefundNotifyRestVo) {
        JSONObject refund = refund(mOrderRefund.getViewId());
        JSONObject order = order(mOrderRefund.getOrderId());
        refund.put("status", 10);
        refund.put("refundNo", responseRefundNotifyRestVo.getRefundNo());
        BigDecimal refunded = order.getBigDecimal("refundPrice") == null ? BigDecimal.ZERO : order.getBigDecimal("refundPrice");
        order.put("refundPrice", refunded.add(mOrderRefund.getRefundPrice()));
        if (refundAllMoney) {
            order.put("status", 760);
        }
    }

    private static final List<Integer> CARD_PAY_CODES = Arrays.asList(9, 100, 200);

    // the records of StubData are held in memory: a change to one is seen by every later find
    private JSONObject order(String orderViewId) {
        return stubData.find("orders", o -> Objects.equals(orderViewId, o.getString("viewId"))).stream().findFirst().orElse(null);
    }

    private JSONObject refund(String refundId) {
        return stubData.find("orderRefunds", r -> Objects.equals(refundId, r.getString("viewId"))).stream().findFirst().orElse(null);
    }

    private static List<JSONObject> payPrices(JSONObject order) {
        return order.getJSONArray("payPrices") == null ? new ArrayList<>() : order.getJSONArray("payPrices").toJavaList(JSONObject.class);
    }

    private JSONObject onlinePayPrice(String orderViewId) {
        JSONObject order = order(orderViewId);
        return order == null ? null : payPrices(order).stream().filter(p -> !CARD_PAY_CODES.contains(p.getInteger("payCode")))
                .reduce((a, b) -> b).orElse(null);
    }
}
