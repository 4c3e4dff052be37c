package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.MOrderPayPrice;
import com.sellario.productOrder.domain.MOrderPromotionGive;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.productOrder.dto.OrderConfirmDto;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.enums.OrderStatusEnum;
import com.sellario.productOrder.util.SnowFlakeUtils;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.productOrder.domain.MOrderRefund;
import com.sellario.productOrder.vo.OrderListVo;
import com.sellario.stubs.StubData;
import com.sellario.vo.ResponseNotifyRestVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the order service's OrderService, over the orders of stub-data.json (their users found by phone in
 * its users): a user's orders, an integral (points-exchange) order's detail, a user's orders of a channel, the
 * goods of a user's orders in a promotion activity; and (J7) the order confirmation priced from the goods of
 * MGoodsServiceStub, orders placed by a user of stub-data.json kept in memory (unpaid), their detail and cancelling;
 * and (J8) an order's payment lines, its payment notified (paid: status 2) and
 * its refunds ("orderRefunds"), a refund of the whole pay price finishing the order as refunded (760) (J8);
 * exported through PartialStub, so it holds only the members that the server calls.
 */
@Component
public class OrderServiceStub {

    // one store per JVM, as the injvm Dubbo registry is one (see MGoodsServiceStub)
    private static final Map<String, JSONObject> placed = Collections.synchronizedMap(new LinkedHashMap<>());

    @Autowired
    private StubData stubData;

    @Autowired
    private MGoodsServiceStub goods;

    /** The orders of stub-data.json and those placed since, that pass the filter (the placed ones as they are now). */
    private List<JSONObject> orders(java.util.function.Predicate<JSONObject> filter) {
        List<JSONObject> all;
        synchronized (placed) {
            all = Stream.concat(stubData.find("orders", o -> true).stream(), placed.values().stream().map(o -> (JSONObject) o.clone()))
                    .filter(filter).collect(Collectors.toList());
        }
        return all;
    }

    /**
     * The goods priced at their skus' sale prices now; an error message when a goods is no sku on sale of the tenant,
     * has no positive number, or more than the stock.
     */
    private String price(Long tenantId, List<GoodsVo> goodsVoList) {
        if (goodsVoList == null || goodsVoList.isEmpty()) {
            return "订单商品信息有误";
        }
        for (GoodsVo g : goodsVoList) {
            JSONObject sku = goods.skus(s -> Objects.equals(g.getGoodsId(), s.getString("viewId"))
                    && Objects.equals(tenantId, s.getLong("tenantId"))).stream().findFirst().orElse(null);
            if (sku == null || !Objects.equals(1, sku.getInteger("status"))) {
                return "商品" + g.getGoodsId() + "不存在或已下架";
            }
            if (g.getNum() == null || g.getNum().signum() <= 0) {
                return "商品" + g.getGoodsId() + "数量有误";
            }
            if (sku.getBigDecimal("currentStock") == null || sku.getBigDecimal("currentStock").compareTo(g.getNum()) < 0) {
                return sku.getString("name") + "库存不足";
            }
            g.setPrice(sku.getBigDecimal("salePrice"));
            g.setSpuId(sku.getString("spuId"));
        }
        return null;
    }

    private static BigDecimal total(List<GoodsVo> goodsVoList) {
        return goodsVoList.stream().map(g -> g.getPrice().multiply(g.getNum())).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** The goods of the confirmation priced now, and what the user should pay for them. */
    public Result<OrderPrice> getOrderConfirm(OrderConfirmDto orderConfirmDto) {
        String error = price(orderConfirmDto.getTenantId(), orderConfirmDto.getGoodsVoList());
        if (error != null) {
            return new Result<>(ReturnCodeEnum.ERROR, error, null);
        }
        OrderPrice orderPrice = new OrderPrice();
        orderPrice.setGoodsVoList(orderConfirmDto.getGoodsVoList());
        orderPrice.setShouldPayPrice(total(orderConfirmDto.getGoodsVoList()));
        return new Result<>(ReturnCodeEnum.SUCCEED, orderPrice);
    }

    /**
     * Places an unpaid order of the tenant's user with the view id for the goods, priced now (plus the delivery fee
     * when delivered); answers its view id. Refused when the price the user was shown differs from that.
     */
    public Result insertOrders(Long userViewId, OrderDto orderDto, Long tenantId) {
        JSONObject user = stubData.find("users", u -> Objects.equals(tenantId, u.getLong("tenantId"))
                && Objects.equals(userViewId, u.getLong("viewId"))).stream().findFirst().orElse(null);
        if (user == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "用户信息有误", null);
        }
        String error = price(tenantId, orderDto.getGoodsVoList());
        if (error != null) {
            return new Result<>(ReturnCodeEnum.ERROR, error, null);
        }
        BigDecimal deliveryFee = orderDto.getDeliveryFee() == null ? BigDecimal.ZERO : orderDto.getDeliveryFee();
        BigDecimal payPrice = total(orderDto.getGoodsVoList()).add(deliveryFee);
        if (orderDto.getPayPrice() != null && orderDto.getPayPrice().compareTo(payPrice) != 0) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单金额已变化，请重新确认订单", null);
        }
        String viewId = StringUtils.isNotEmpty(orderDto.getViewId()) ? orderDto.getViewId() : SnowFlakeUtils.getId();
        JSONObject order = new JSONObject(true);
        order.put("viewId", viewId);
        order.put("tenantId", tenantId);
        order.put("userId", user.getLong("id"));
        order.put("shopId", orderDto.getShopId());
        order.put("channelId", orderDto.getChannelId());
        order.put("deliveryType", orderDto.getDeliveryType());
        order.put("orderGoodsType", orderDto.getOrderGoodsType());
        order.put("remark", orderDto.getRemark());
        order.put("status", OrderStatusEnum.NO_PAY.getCode());
        order.put("totalPrice", payPrice.subtract(deliveryFee));
        order.put("deliveryFee", deliveryFee);
        order.put("payPrice", payPrice);
        order.put("payIntegralNum", 0);
        order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        List<JSONObject> goodsList = new ArrayList<>();
        for (GoodsVo g : orderDto.getGoodsVoList()) {
            JSONObject line = new JSONObject(true);
            line.put("orderId", viewId);
            line.put("goodsId", g.getGoodsId());
            line.put("num", g.getNum());
            line.put("price", g.getPrice());
            line.put("totalPrice", g.getPrice().multiply(g.getNum()));
            goodsList.add(line);
        }
        order.put("goodsList", goodsList);
        placed.put(viewId, order);
        return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), viewId);
    }

    /** The order ("order") and its goods ("goodsList"), of stub-data.json or placed. */
    public Result<Map<String, Object>> getOrderDetail(String orderViewId) {
        return getIntegralOrderDetail(orderViewId);
    }

    /** Cancels an unpaid order (status 755); other orders are refused. */
    public Result<String> cancelOrder(String orderViewId) {
        synchronized (placed) {
            JSONObject order = placed.get(orderViewId);
            if (order == null && orders(o -> orderViewId.equals(o.getString("viewId"))).isEmpty()) {
                return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
            }
            if (order == null || !OrderStatusEnum.NO_PAY.getCode().equals(order.getInteger("status"))) {
                return new Result<>(ReturnCodeEnum.ERROR, "订单已支付或已取消，不能取消", null);
            }
            order.put("status", OrderStatusEnum.NO_PAY_CANCEL_ORDER.getCode());
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), orderViewId);
    }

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
        List<JSONObject> orders = orders(o -> tenantId.equals(o.getLong("tenantId"))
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
        JSONObject order = orders(o -> orderViewId.equals(o.getString("viewId"))).stream().findFirst().orElse(null);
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
        return orders(o -> Objects.equals(userId, o.getLong("userId")) && Objects.equals(sellaRioId, o.getInteger("channelId")))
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
        return orders(o -> Objects.equals(orderViewId, o.getString("viewId"))).stream().findFirst()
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
