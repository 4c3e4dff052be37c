package com.sellario.stubs.product;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.utils.LbsUtil;
import com.base.server.common.vo.ShopLbsVo;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.ShopEntity;
import com.sellario.domain.activity.SecKillOrderDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.MOrderPayPrice;
import com.sellario.productOrder.domain.MOrderPromotionGive;
import com.sellario.productOrder.domain.MOrderRefund;
import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.productOrder.domain.PayDictionary;
import com.sellario.productOrder.dto.OrderConfirmDto;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.OrderListDto;
import com.sellario.productOrder.dto.PayScheme;
import com.sellario.productOrder.dto.PreparePayDto;
import com.sellario.productOrder.dto.RefundOrderDto;
import com.sellario.productOrder.dto.SaleDto;
import com.sellario.productOrder.dto.couponGoodsDto.CouponWriteOffOrderDto;
import com.sellario.productOrder.enums.OrderStatusEnum;
import com.sellario.productOrder.util.SnowFlakeUtils;
import com.sellario.productOrder.vo.GoodsListVo;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.productOrder.vo.OrderListVo;
import com.sellario.service.AccountBalanceService;
import com.sellario.service.GiftCardUserService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.stubs.StubData;
import com.sellario.stubs.base.BaseUserChannelServiceStub;
import com.sellario.util.SignUtil;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.RequestRefundOrderVo;
import com.sellario.vo.ResponseNotifyRestVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;
import com.sellario.vo.SaleVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the order service's OrderService, over the one store of the order service (OrderStore: the orders of
 * stub-data.json and those placed since, their goods and pay lines, refunds and take-goods codes); users, shops, pay
 * methods and pay applications come from stub-data.json, goods from MGoodsServiceStub.
 * The order confirmation priced from the goods (kept in Redis CALCULATE_GOODS_&lt;userViewId&gt; as the server's
 * card-benefit pricing reads it), orders placed (unpaid) or saved, their detail and list (by phone, with the date,
 * delivery and text filters, or by user), cancelling an unpaid one, pre-paying one through the pay centre
 * (wxpay.url, its notify at wxpay.notifyPay; the order stays unpaid), the take-goods code's order, statuses set by the
 * SaaS back end, receipt confirmed, refunds applied for (sent to the pay centre's /trade/refund, finished by its
 * notification at wxpay.notifyRefund), sales, a shop's pay methods and delivery times, a city's pick-up shops.
 * An order's pay lines, its payment notified (paid: status 2) and its refunds, a refund of the whole pay price
 * finishing the order as refunded (760); paying by stored-value card, gift card and balance, and giving it back,
 * through the server's own MUserCardAccountService, GiftCardUserService and AccountBalanceService.
 * Seckill orders (the goods their token was given for, at the kill price) and a promotion's statistics. Coupon
 * goods orders (couponGoods of stub-data.json): their codes once paid, detail, shops by distance, write-off and refund.
 * Exported through PartialStub, so it holds only the members the server calls.
 */
@Component
public class OrderServiceStub {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final String CALCULATE_GOODS_KEY = "CALCULATE_GOODS_";

    private static final int CARD_PAY = 9;

    private static final int GIFT_CARD_PAY = 100;

    /** The platform of a payment made in the mini-program. */
    private static final int MINIAPP = 2;

    /** The statuses of an order that is not paid, or no longer: unpaid, cancelled, unpaid cancelled, refunded. */
    private static final List<Integer> NOT_PAID = Arrays.asList(OrderStatusEnum.NO_PAY.getCode(), OrderStatusEnum.CANCEL_ORDER.getCode(),
            OrderStatusEnum.NO_PAY_CANCEL_ORDER.getCode(), OrderStatusEnum.HAS_REFUND_PAY.getCode());

    private static final Comparator<JSONObject> NEWEST_FIRST = Comparator.comparing((JSONObject o) -> o.getString("createTime"),
            Comparator.nullsFirst(Comparator.naturalOrder())).reversed();

    @Autowired
    private StubData stubData;

    @Autowired
    private MGoodsServiceStub goods;

    @Autowired
    private BaseUserChannelServiceStub userChannels;

    @Autowired
    private MReceiptRecordServiceStub receipts;

    @Autowired
    private StringRedisTemplate redis;

    @DubboReference
    private MUserCardAccountService cardAccounts;

    @DubboReference
    private GiftCardUserService giftCards;

    @DubboReference
    private AccountBalanceService balances;

    @Value("${wxpay.url}")
    private String payCentreUrl;

    @Value("${wxpay.notifyPay}")
    private String payNotifyUrl;

    @Value("${wxpay.notifyRefund}")
    private String refundNotifyUrl;

    private final RestTemplate restTemplate = new RestTemplate();

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static BigDecimal amount(JSONObject record, String name) {
        return record.getBigDecimal(name) == null ? BigDecimal.ZERO : record.getBigDecimal(name);
    }

    private static List<JSONObject> lines(JSONObject order, String name) {
        JSONArray lines = order.getJSONArray(name);
        return lines == null ? new ArrayList<>() : lines.toJavaList(JSONObject.class);
    }

    private JSONObject user(Predicate<JSONObject> filter) {
        return stubData.find("users", filter).stream().findFirst().orElse(null);
    }

    private JSONObject shop(Long shopId) {
        return stubData.find("shops", s -> Objects.equals(shopId, s.getLong("id"))).stream().findFirst().orElse(null);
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
            if (Objects.equals(COUPON_GOODS, g.getGoodsType())) {
                String couponGoodsError = priceCouponGoods(tenantId, g);
                if (couponGoodsError != null) {
                    return couponGoodsError;
                }
                continue;
            }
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

    /**
     * The goods of the confirmation priced now (no promotion: the discount price is the price), and what the user
     * should pay for them; the price is kept for the user while the order page is open.
     */
    public Result<OrderPrice> getOrderConfirm(OrderConfirmDto orderConfirmDto) {
        String error = price(orderConfirmDto.getTenantId(), orderConfirmDto.getGoodsVoList());
        if (error != null) {
            return new Result<>(ReturnCodeEnum.ERROR, error, null);
        }
        orderConfirmDto.getGoodsVoList().forEach(g -> g.setDiscountPrice(g.getPrice()));
        OrderPrice orderPrice = new OrderPrice();
        orderPrice.setGoodsVoList(orderConfirmDto.getGoodsVoList());
        orderPrice.setShouldPayPrice(total(orderConfirmDto.getGoodsVoList()));
        if (orderConfirmDto.getUserViewId() != null) {
            redis.opsForValue().set(CALCULATE_GOODS_KEY + orderConfirmDto.getUserViewId(), JSON.toJSONString(orderPrice),
                    30, TimeUnit.MINUTES);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, orderPrice);
    }

    /**
     * Places an unpaid order of the tenant's user with the view id for the goods, priced now (plus the delivery fee
     * when delivered); answers its view id. Refused when the price the user was shown differs from that.
     */
    public Result insertOrders(Long userViewId, OrderDto orderDto, Long tenantId) {
        JSONObject user = user(u -> Objects.equals(tenantId, u.getLong("tenantId")) && Objects.equals(userViewId, u.getLong("viewId")));
        if (user == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "用户信息有误", null);
        }
        String error = StringUtils.isEmpty(orderDto.getSecKillToken()) ? price(tenantId, orderDto.getGoodsVoList())
                : priceSecKill(tenantId, userViewId, orderDto);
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
        order.put("fshopId", orderDto.getShopId());
        order.put("channelId", orderDto.getChannelId());
        order.put("orderSource", 1);
        order.put("orderFrom", orderDto.getOrderFrom());
        order.put("type", orderDto.getType());
        order.put("deliveryType", orderDto.getDeliveryType());
        order.put("orderGoodsType", orderDto.getOrderGoodsType());
        order.put("remark", orderDto.getRemark());
        order.put("choiceParam", StringUtils.defaultString(orderDto.getChoiceParam()));
        order.put("status", OrderStatusEnum.NO_PAY.getCode());
        order.put("totalPrice", payPrice.subtract(deliveryFee));
        order.put("deliveryFee", deliveryFee);
        order.put("payPrice", payPrice);
        order.put("payIntegralNum", 0);
        order.put("createTime", now());
        order.put("promotionActivityId", orderDto.getActivityId());
        order.put("lat", orderDto.getLat());
        order.put("lon", orderDto.getLon());
        JSONArray goodsList = new JSONArray();
        for (GoodsVo g : orderDto.getGoodsVoList()) {
            JSONObject line = new JSONObject(true);
            line.put("orderId", viewId);
            line.put("goodsId", g.getGoodsId());
            line.put("goodsName", goodsName(g));
            JSONObject snapShot = new JSONObject(true);
            snapShot.put("name", goodsName(g));
            goods.skus(s -> g.getGoodsId().equals(s.getString("viewId"))).stream().findFirst().ifPresent(sku -> {
                snapShot.put("descri", StringUtils.defaultString(sku.getString("specs")));
                line.put("imgUrl", sku.getString("imgUrl"));
            });
            line.put("snapShot", snapShot.toJSONString());
            line.put("goodsType", g.getGoodsType());
            line.put("num", g.getNum());
            line.put("price", g.getPrice());
            line.put("totalPrice", g.getPrice().multiply(g.getNum()));
            line.put("status", 1);
            goodsList.add(line);
        }
        order.put("goodsList", goodsList);
        if (!OrderStore.add(order)) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单已存在", viewId);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), viewId);
    }

    /** Keeps an order built by the caller (such as a points order), unpaid unless it says otherwise; its goods come after. */
    public void insertMorder(MOrderEntity mOrderEntity) {
        if (insert(mOrderEntity) == 0) {
            throw new IllegalStateException("订单" + mOrderEntity.getViewId() + "已存在");
        }
    }

    /** Keeps an order built by the caller; answers 1, or 0 when its view id is taken. */
    public int insert(MOrderEntity mOrderEntity) {
        JSONObject order = (JSONObject) JSON.toJSON(mOrderEntity);
        Date createTime = mOrderEntity.getCreateTime() == null ? new Date() : mOrderEntity.getCreateTime();
        order.put("createTime", new SimpleDateFormat(TIME).format(createTime));
        order.remove("updateTime");
        order.putIfAbsent("status", OrderStatusEnum.NO_PAY.getCode());
        order.putIfAbsent("orderSource", 1);
        return OrderStore.add(order) ? 1 : 0;
    }

    /**
     * The order ("order"), its goods ("goodsList"), its refunds ("refundList") and, once the shop has bound one, the
     * take-goods code ("takeGoodsCode").
     */
    public Result<Map<String, Object>> getOrderDetail(String orderViewId) {
        JSONObject order = OrderStore.order(orderViewId);
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("order", order.toJavaObject(MOrderEntity.class));
        detail.put("goodsList", order.getJSONArray("goodsList").toJavaList(MOrderGoodsEntity.class));
        detail.put("refundList", OrderStore.refunds(r -> orderViewId.equals(r.getString("orderId"))).stream()
                .map(r -> r.toJavaObject(MOrderRefund.class)).collect(Collectors.toList()));
        if (order.getString("takeGoodsCode") != null) {
            detail.put("takeGoodsCode", order.getString("takeGoodsCode"));
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, detail);
    }

    /** Cancels an unpaid order (status 755); other orders are refused. */
    public Result<String> cancelOrder(String orderViewId) {
        Boolean cancelled = OrderStore.change(orderViewId, order -> {
            if (!OrderStatusEnum.NO_PAY.getCode().equals(order.getInteger("status"))) {
                return false;
            }
            order.put("status", OrderStatusEnum.NO_PAY_CANCEL_ORDER.getCode());
            return true;
        });
        if (cancelled == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        if (!cancelled) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单已支付或已取消，不能取消", null);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), orderViewId);
    }

    /** The names of the order's goods: as recorded on the line, in its snapshot, or of its sku. */
    private List<String> goodsNames(JSONObject order) {
        return lines(order, "goodsList").stream().map(line -> {
            if (line.getString("goodsName") != null) {
                return line.getString("goodsName");
            }
            String snapShot = line.getString("snapShot");
            if (snapShot != null && snapShot.startsWith("{") && JSON.parseObject(snapShot).getString("name") != null) {
                return JSON.parseObject(snapShot).getString("name");
            }
            return goods.skus(s -> Objects.equals(line.getString("goodsId"), s.getString("viewId"))).stream()
                    .findFirst().map(s -> s.getString("name")).orElse("");
        }).collect(Collectors.toList());
    }

    /** "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" as the start (or, with end, the end) of that time, to compare with createTime. */
    private static String bound(String time, boolean end) {
        String trimmed = time.trim();
        if (trimmed.length() == 10) {
            return trimmed + (end ? " 23:59:59.999" : " 00:00:00.000");
        }
        return end ? trimmed + ".999" : trimmed;
    }

    /**
     * The orders of the tenant's user with that phone, newest first, one page (pageNo from 1): of one order when
     * orderViewId is given, of one shop when shopId is not -1, of the goods types listed in goodsType ("5,4"), with
     * status type unless type is 0, placed from createTime to endTime (days or times), of the delivery ways listed in
     * deliveryType ("1,2"), and matching selectText: the id of the order's shop, a part of its view id or of one of its
     * goods' names.
     */
    public Result<PageResult<OrderListVo>> getOrder(String orderViewId, Long shopId, String phone, Integer pageNo, Integer pageSize,
                                                    Long tenantId, Integer type, String goodsType, String createTime, String endTime,
                                                    String deliveryType, String selectText) {
        List<Long> userIds = stubData.find("users", u -> tenantId.equals(u.getLong("tenantId")) && phone.equals(u.getString("phone")))
                .stream().map(u -> u.getLong("id")).collect(Collectors.toList());
        List<String> goodsTypes = StringUtils.isBlank(goodsType) ? null : Arrays.asList(goodsType.split(","));
        List<String> deliveryTypes = StringUtils.isBlank(deliveryType) ? null : Arrays.asList(deliveryType.split(","));
        String from = StringUtils.isBlank(createTime) ? null : bound(createTime, false);
        String to = StringUtils.isBlank(endTime) ? null : bound(endTime, true);
        List<JSONObject> orders = OrderStore.orders(o -> tenantId.equals(o.getLong("tenantId"))
                && userIds.contains(o.getLong("userId"))
                && (StringUtils.isBlank(orderViewId) || orderViewId.equals(o.getString("viewId")))
                && (shopId == null || shopId == -1 || shopId.equals(o.getLong("shopId")))
                && (goodsTypes == null || goodsTypes.contains(o.getString("orderGoodsType")))
                && (type == null || type == 0 || type.equals(o.getInteger("status")))
                && (from == null || o.getString("createTime") != null && o.getString("createTime").compareTo(from) >= 0)
                && (to == null || o.getString("createTime") != null && o.getString("createTime").compareTo(to) <= 0)
                && (deliveryTypes == null || deliveryTypes.contains(o.getString("deliveryType"))));
        if (StringUtils.isNotBlank(selectText)) {
            orders.removeIf(o -> !selectText.equals(o.getString("shopId")) && !o.getString("viewId").contains(selectText)
                    && goodsNames(o).stream().noneMatch(name -> name.contains(selectText)));
        }
        orders.sort(NEWEST_FIRST);
        List<OrderListVo> page = orders.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize)
                .map(o -> o.toJavaObject(OrderListVo.class)).collect(Collectors.toList());
        // the interface types the page's data as PageResult<OrderListVo>; the page carries the list of them
        PageResult pageResult = new PageResult<>(page, pageNo, pageSize, orders.size(), (orders.size() + pageSize - 1) / pageSize);
        return new Result<>(ReturnCodeEnum.SUCCEED, pageResult);
    }

    /** The orders of the user with the view id, newest first. */
    public Result<List<OrderListDto>> getOrderList(Long userViewId) {
        JSONObject user = user(u -> Objects.equals(userViewId, u.getLong("viewId")));
        if (user == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "用户信息有误", null);
        }
        List<OrderListDto> orders = OrderStore.orders(o -> Objects.equals(user.getLong("id"), o.getLong("userId"))).stream()
                .sorted(NEWEST_FIRST)
                .map(o -> o.toJavaObject(OrderListDto.class)).collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, orders);
    }

    /** The order ("order") and its goods ("goodsList"). */
    public Result<Map<String, Object>> getIntegralOrderDetail(String orderViewId) {
        JSONObject order = OrderStore.order(orderViewId);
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
        return OrderStore.orders(o -> Objects.equals(userId, o.getLong("userId")) && Objects.equals(sellaRioId, o.getInteger("channelId")))
                .stream().map(o -> o.toJavaObject(MOrderEntity.class)).collect(Collectors.toList());
    }

    /** The goods (as JSON) of each of the user's orders placed in the promotion activity (pre-sale limits). */
    public List<MOrderPromotionGive> getOrderPromotionByActivityIdAndUserId(Long activityId, Long userId) {
        return OrderStore.orders(o -> Objects.equals(userId, o.getLong("userId"))
                && Objects.equals(activityId, o.getLong("promotionActivityId"))).stream().map(OrderServiceStub::give)
                .collect(Collectors.toList());
    }

    private static MOrderPromotionGive give(JSONObject order) {
        MOrderPromotionGive give = new MOrderPromotionGive();
        give.setOrderGoods(order.getJSONArray("goodsList").toJSONString());
        return give;
    }

    /** What the order got in its promotion activity (its goods, as JSON); none when it was placed in none. */
    public Result getOrderPromotion(String orderViewId) {
        JSONObject order = OrderStore.order(orderViewId);
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        List<MOrderPromotionGive> gives = order.getLong("promotionActivityId") == null ? new ArrayList<>() : List.of(give(order));
        return new Result<>(ReturnCodeEnum.SUCCEED, gives);
    }

    /** The order with the view id, or null. */
    public MOrderEntity getOrderByViewId(String orderViewId) {
        JSONObject order = OrderStore.order(orderViewId);
        return order == null ? null : order.toJavaObject(MOrderEntity.class);
    }

    /** The order with the numeric id, or null. */
    public MOrderEntity getOrderById(String id) {
        return OrderStore.orders(o -> Objects.equals(id, o.getString("id"))).stream().findFirst()
                .map(o -> o.toJavaObject(MOrderEntity.class)).orElse(null);
    }

    /** The view id of the order that the pay line (its view id) pays for, or null when none of the orders has it. */
    public String getOrderViewIdByOrderPayViewId(String orderPayViewId) {
        return OrderStore.orders(o -> payLines(o).stream().anyMatch(p -> Objects.equals(orderPayViewId, p.getString("viewId"))))
                .stream().findFirst().map(o -> o.getString("viewId")).orElse(null);
    }

    /** The view id of the order the take-goods code is bound to. */
    public Result getOrderIdByCode(String code) {
        String orderViewId = OrderStore.orderOfCode(code);
        return orderViewId == null ? new Result<>(ReturnCodeEnum.ERROR, "取货码无效", null)
                : new Result<>(ReturnCodeEnum.SUCCEED, orderViewId);
    }

    /** The status the SaaS back end gives the order (the shop took it, the goods were taken ...); unknown statuses are ignored. */
    public void updateStatusBySassOrderViewId(Integer status, String orderViewId) {
        if (OrderStatusEnum.getByCode(status) != null) {
            OrderStore.change(orderViewId, order -> order.put("status", status));
        }
    }

    /** The user confirms receiving the goods of an order the shop took and has not finished (300 to 504): it is done (700). */
    public Result confirmReceiveGoods(String viewId) {
        Boolean confirmed = OrderStore.change(viewId, order -> {
            int status = order.getIntValue("status");
            if (status < OrderStatusEnum.ADMIN_RECEIVING.getCode() || status > OrderStatusEnum.DELIVERY_COMPLETED.getCode()) {
                return false;
            }
            order.put("status", OrderStatusEnum.SUCCESSFUL.getCode());
            return true;
        });
        if (confirmed == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        return confirmed ? new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), viewId)
                : new Result<>(ReturnCodeEnum.ERROR, "订单当前状态不能确认收货", null);
    }

    /** How many of the goods the shop sold, and for how much, in the orders that are paid (not refunded or cancelled). */
    public Result<SaleVo> getSales(SaleDto saleDto) {
        List<String> goodsIds = saleDto.getGoodsIds() == null ? new ArrayList<>() : saleDto.getGoodsIds();
        List<JSONObject> sold = OrderStore.orders(o -> Objects.equals(saleDto.getShopId(), o.getLong("shopId"))
                        && !NOT_PAID.contains(o.getInteger("status"))).stream()
                .flatMap(o -> lines(o, "goodsList").stream()).filter(line -> goodsIds.contains(line.getString("goodsId")))
                .collect(Collectors.toList());
        SaleVo sale = new SaleVo();
        sale.setSaleNum(sold.stream().map(line -> amount(line, "num")).reduce(BigDecimal.ZERO, BigDecimal::add));
        sale.setSaleAmount(sold.stream().map(line -> amount(line, "totalPrice")).reduce(BigDecimal.ZERO, BigDecimal::add));
        return new Result<>(ReturnCodeEnum.SUCCEED, sale);
    }

    /** The pay methods (payDictionaries of stub-data.json) of the shop's tenant that are on. */
    public Result<List<PayDictionary>> getShopPayDictionaryList(Long shopId) {
        JSONObject shop = shop(shopId);
        if (shop == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "门店不存在", null);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, stubData.find("payDictionaries", d -> d.getIntValue("status") == 1
                && Objects.equals(shop.getLong("tenantId"), d.getLong("tenantId"))).stream()
                .map(d -> d.toJavaObject(PayDictionary.class)).collect(Collectors.toList()));
    }

    /** The shops of the city where the user may pick the goods up (selfMention 1). */
    public Result<List<ShopEntity>> getExtractSHop(Long cityId) {
        return new Result<>(ReturnCodeEnum.SUCCEED, stubData.find("shops", s -> Objects.equals(cityId, s.getLong("cityId"))
                && s.getIntValue("selfMention") == 1).stream().map(s -> s.toJavaObject(ShopEntity.class)).collect(Collectors.toList()));
    }

    /**
     * The times at which the goods can be delivered or picked up, by day ("yyyy-MM-dd": one-hour slots "HH:mm-HH:mm"
     * within the shop's runtime, on its weekdays; all day, every day, for a shop that has none): from now, today and
     * tomorrow, or, for goods that may be reserved (isActivity 1), the days from startDate to endDate. Refused for an
     * unknown shop or goods that are no sku of the tenant on sale.
     */
    public Result<Map<String, List<String>>> sendTime(Integer isActivity, Date startDate, Date endDate, Long tenantId, Long shopId,
                                                      Integer deliveryType, String skuViewIds) {
        JSONObject shop = shop(shopId);
        if (shop == null || !Objects.equals(tenantId, shop.getLong("tenantId"))) {
            return new Result<>(ReturnCodeEnum.ERROR, "门店不存在", null);
        }
        for (String sku : StringUtils.defaultString(skuViewIds).split(",")) {
            if (StringUtils.isNotBlank(sku) && goods.skus(s -> sku.trim().equals(s.getString("viewId"))
                    && Objects.equals(tenantId, s.getLong("tenantId")) && s.getIntValue("status") == 1).isEmpty()) {
                return new Result<>(ReturnCodeEnum.ERROR, "商品" + sku + "不存在或已下架", null);
            }
        }
        String[] runtime = StringUtils.defaultIfBlank(shop.getString("runtime"), "00:00-24:00").split("-");
        int open = Integer.parseInt(runtime[0].substring(0, 2));
        int close = Integer.parseInt(runtime[1].substring(0, 2));
        List<String> weeks = Arrays.asList(StringUtils.defaultIfBlank(shop.getString("weeks"), "1,2,3,4,5,6,7").split(","));
        LocalDateTime now = LocalDateTime.now();
        LocalDate first = now.toLocalDate();
        LocalDate last = first.plusDays(1);
        if (Objects.equals(1, isActivity) && startDate != null) {
            LocalDate start = startDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            first = start.isAfter(first) ? start : first;
            last = endDate == null ? first : endDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        }
        Map<String, List<String>> times = new LinkedHashMap<>();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            if (!weeks.contains(String.valueOf(day.getDayOfWeek().getValue()))) {
                continue;
            }
            List<String> slots = new ArrayList<>();
            for (int hour = open; hour < close; hour++) {
                if (day.atTime(LocalTime.of(hour, 0)).isAfter(now)) {
                    slots.add(String.format("%02d:00-%02d:00", hour, hour + 1));
                }
            }
            if (!slots.isEmpty()) {
                times.put(day.format(DateTimeFormatter.ISO_LOCAL_DATE), slots);
            }
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, times);
    }

    /** The order's pay lines (not those of its refunds). */
    private static List<JSONObject> payLines(JSONObject order) {
        return lines(order, "payPrices").stream().filter(p -> p.getString("refundId") == null).collect(Collectors.toList());
    }

    /** The order's pay lines; an error when there is no such order. */
    public Result<List<MOrderPayPrice>> getPaySchemeListByOrderViewId(String orderViewId) {
        JSONObject order = OrderStore.order(orderViewId);
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, payLines(order).stream().map(p -> p.toJavaObject(MOrderPayPrice.class))
                .collect(Collectors.toList()));
    }

    /**
     * Records how the order is paid: a pay line for each scheme (a new view id each; with a refund id, lines of that
     * refund), unpaid; the unpaid pay lines recorded before for the order are replaced.
     */
    public void buildOrderPriceScheme(String orderViewId, List<PayScheme> paySchemeList, String refundId) {
        OrderStore.change(orderViewId, order -> {
            JSONArray payPrices = order.getJSONArray("payPrices");
            if (refundId == null) {
                payPrices.removeIf(p -> ((JSONObject) p).getString("refundId") == null && ((JSONObject) p).getIntValue("payStatus") == 1);
            }
            for (PayScheme scheme : paySchemeList) {
                JSONObject line = new JSONObject(true);
                line.put("viewId", SnowFlakeUtils.getId());
                line.put("payCode", scheme.getPayCode());
                line.put("payPrice", scheme.getPrice());
                line.put("integralNum", scheme.getIntegralNum());
                line.put("cardNo", scheme.getCardId());
                line.put("cardType", scheme.getCardType());
                line.put("payStatus", 1);
                line.put("refundId", refundId);
                payPrices.add(line);
            }
            return payPrices.size();
        });
    }

    /** The tenant's pay application (payApplies of stub-data.json) for orders: its merchant, signing key and app. */
    private JSONObject payApply(Long tenantId) {
        return stubData.find("payApplies", a -> Objects.equals(tenantId, a.getLong("tenantId"))
                && "ORDER".equals(a.getString("businessType"))).stream().findFirst().orElse(null);
    }

    /**
     * Pre-pays the user's unpaid order: schemes of stored-value cards, gift cards and balance only are paid at once
     * (cardConsume) and so is the order; otherwise one online scheme (a pay code other than those) is asked of the pay
     * centre as an order of its new pay line, whose notification will pay the order and its card schemes, and the
     * order's receipt (MReceiptRecordServiceStub, by order id) is made, unpaid; answers the parameters with which the
     * mini-program opens WeChat Pay. The order stays unpaid.
     */
    public Result preparePay(PreparePayDto preparePayDto) {
        JSONObject order = OrderStore.order(preparePayDto.getOrderViewId());
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        JSONObject user = user(u -> Objects.equals(preparePayDto.getUserViewId(), u.getLong("viewId")));
        if (user == null || !Objects.equals(user.getLong("id"), order.getLong("userId"))) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不属于当前用户", null);
        }
        if (!OrderStatusEnum.NO_PAY.getCode().equals(order.getInteger("status"))) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单已支付或已取消", null);
        }
        List<PayScheme> schemes = preparePayDto.getPaySchemeList();
        if (schemes == null || schemes.isEmpty() || schemes.stream().anyMatch(s -> s.getPayCode() == null || s.getPrice() == null)) {
            return new Result<>(ReturnCodeEnum.ERROR, "支付方式有误", null);
        }
        if (schemes.stream().map(PayScheme::getPrice).reduce(BigDecimal.ZERO, BigDecimal::add).compareTo(amount(order, "payPrice")) != 0) {
            return new Result<>(ReturnCodeEnum.ERROR, "支付金额与订单金额不符", null);
        }
        if (schemes.stream().filter(s -> !OrderStore.CARD_PAY_CODES.contains(s.getPayCode())).count() > 1) {
            return new Result<>(ReturnCodeEnum.ERROR, "支付方式有误", null);
        }
        if (schemes.stream().allMatch(s -> OrderStore.CARD_PAY_CODES.contains(s.getPayCode()))) {
            buildOrderPriceScheme(order.getString("viewId"), schemes, null);
            MOrderEntity paid = order.toJavaObject(MOrderEntity.class);
            Result consumed = cardConsume(schemes, preparePayDto.getUserViewId(), paid, MINIAPP, false);
            if (!ReturnCodeEnum.SUCCEED.getValue().equals(consumed.getCode())) {
                return consumed;
            }
            paySuccess(paid);
            return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), order.getString("viewId"));
        }
        JSONObject apply = payApply(order.getLong("tenantId"));
        if (apply == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "商户未开通支付", null);
        }
        buildOrderPriceScheme(order.getString("viewId"), schemes, null);
        JSONObject line = onlinePayPrice(order.getString("viewId"));
        RequestCreateOrderVo request = new RequestCreateOrderVo();
        request.setPayChannel("WECHAT");
        request.setPayType("JSAPI");
        request.setMchCode(apply.getString("applyCode"));
        request.setServiceCode(apply.getString("applyCode"));
        request.setApplyCode(apply.getString("applyCode"));
        UserChannel channel = userChannels.selectByUserIdAndChannelId(order.getLong("userId"), order.getLong("channelId"));
        request.setUserSign(channel == null ? null : channel.getOpenId());
        request.setOutTradeNo(line.getString("viewId"));
        request.setActuallyAmount(line.getBigDecimal("payPrice"));
        request.setTotalAmount(line.getBigDecimal("payPrice"));
        request.setProductInfo(StringUtils.abbreviate(String.join(",", goodsNames(order)), 64));
        request.setNonceStr(SignUtil.getNonceStr());
        request.setPayNotifyUrl(payNotifyUrl);
        request.setSign(SignUtil.createSign(SignUtil.getKeyAndValue(request), apply.getString("applyKey")));
        BaseResponse<?> answer = JSON.parseObject(restTemplate.postForObject(payCentreUrl + "/trade/create-order", request, String.class),
                BaseResponse.class);
        if (!"0".equals(answer.getErrCode())) {
            return new Result<>(ReturnCodeEnum.ERROR, answer.getMsg(), null);
        }
        MReceiptRecordEntity receipt = new MReceiptRecordEntity();
        receipt.setOrderId(order.getLong("id"));
        receipt.setTenantId(order.getLong("tenantId"));
        receipt.setPrice(line.getBigDecimal("payPrice"));
        receipt.setOpenId(request.getUserSign());
        receipt.setRemark(request.getProductInfo());
        // 2: the payment of an order (1 is a recharge)
        receipt.setType(2);
        receipts.insert(receipt);
        return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(),
                JSON.parseObject(String.valueOf(answer.getData())));
    }

    /** The order's online (not card, gift-card or balance) payment line, paid last; an error when it has none. */
    public Result<MOrderPayPrice> getFinalPayDictionaryByViewId(String orderViewId) {
        JSONObject line = onlinePayPrice(orderViewId);
        return line == null ? new Result<>(ReturnCodeEnum.ERROR, "无在线支付", null)
                : new Result<>(ReturnCodeEnum.SUCCEED, line.toJavaObject(MOrderPayPrice.class));
    }

    /** Records on the order's online payment line through which pay channel (1 WeChat, 3 other) it was paid. */
    public void updatePayPriceByPayDictionaryAndOrderId(Integer payDictionaryType, String orderViewId) {
        changeOnlinePayPrice(orderViewId, line -> line.put("payDictionaryType", payDictionaryType));
    }

    /** Records the pay centre's trade numbers and merchant on the order's online payment line and marks it paid. */
    public void updatePayPriceOutTradeNoByOrderId(String orderViewId, ResponseNotifyRestVo responseNotifyRestVo) {
        changeOnlinePayPrice(orderViewId, line -> {
            line.put("tradeNo", responseNotifyRestVo.getTradeNo());
            line.put("dealTradeNo", responseNotifyRestVo.getDealTradeNo());
            line.put("mchCode", responseNotifyRestVo.getMchCode());
            line.put("payStatus", 2);
            return line;
        });
    }

    /** An unpaid order becomes paid, waiting for the shop to take it (status 2), and so do its pay lines. */
    public void paySuccess(MOrderEntity mOrderEntity) {
        OrderStore.change(mOrderEntity.getViewId(), order -> {
            if (Objects.equals(order.getInteger("status"), OrderStatusEnum.NO_PAY.getCode())) {
                order.put("status", OrderStatusEnum.NO_RECEIVING.getCode());
                order.put("payTime", now());
                payLines(order).forEach(p -> p.put("payStatus", 2));
                issueCouponCodes(order);
            }
            return order;
        });
    }

    /** The refund with the view id, or null. */
    public MOrderRefund getRefundByRefundId(String refundId) {
        return OrderStore.refunds(r -> Objects.equals(refundId, r.getString("viewId"))).stream().findFirst()
                .map(r -> r.toJavaObject(MOrderRefund.class)).orElse(null);
    }

    /**
     * Gives back the refund's shares of the order's card, gift-card and balance pay lines through the server's own
     * services, each once (a share given back is marked "returned"); a failure is thrown.
     */
    public void vipRefund(String refundId) {
        MOrderRefund refund = getRefundByRefundId(refundId);
        JSONObject order = refund == null ? null : OrderStore.order(refund.getOrderId());
        if (order == null || StringUtils.isBlank(refund.getRefundDetail())) {
            return;
        }
        JSONArray shares = JSON.parseArray(refund.getRefundDetail());
        for (int i = 0; i < shares.size(); i++) {
            JSONObject share = shares.getJSONObject(i);
            if (!OrderStore.CARD_PAY_CODES.contains(share.getInteger("payCode")) || share.getBooleanValue("returned")) {
                continue;
            }
            JSONObject line = payLines(order).stream().filter(p -> Objects.equals(share.getString("payViewId"), p.getString("viewId")))
                    .findFirst().orElseThrow(() -> new IllegalStateException("退款的支付流水不存在"));
            giveBack(order, line, share.getBigDecimal("price"), refundId);
            share.put("returned", true);
            OrderStore.changeRefund(refundId, r -> r.put("refundDetail", shares.toJSONString()));
        }
    }

    /**
     * Pays the card (9), gift-card (100) and balance (200) schemes of the order through the server's own services
     * (MUserCardAccountService.cardPay, GiftCardUserService.pay in the order's shop, AccountBalanceService.orderPay of
     * the order's user), or with isRefund gives them back; other schemes are left to the pay centre. Each scheme takes
     * the order's unpaid pay line of its pay code, card and price (a new line when there is none), whose view id numbers
     * the payment; the line is then paid with the service's trade number. When one fails, those paid before in the call
     * are given back and its error is answered.
     */
    public Result cardConsume(List<PayScheme> paySchemeList, Long userViewId, MOrderEntity mOrderEntity, Integer platform, boolean isRefund) {
        JSONObject order = OrderStore.order(mOrderEntity.getViewId());
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        List<JSONObject> paid = new ArrayList<>();
        List<String> trades = new ArrayList<>();
        for (PayScheme scheme : paySchemeList) {
            if (!OrderStore.CARD_PAY_CODES.contains(scheme.getPayCode())) {
                continue;
            }
            JSONObject line = cardPayLine(order.getString("viewId"), scheme, isRefund ? 2 : 1);
            try {
                String trade = isRefund ? giveBack(order, line, line.getBigDecimal("payPrice"), line.getString("viewId"))
                        : spend(order, line, platform == null ? MINIAPP : platform);
                changePayLine(order.getString("viewId"), line.getString("viewId"), p -> {
                    p.put("payStatus", isRefund ? 3 : 2);
                    return p.put("tradeNo", trade);
                });
                paid.add(line);
                trades.add(trade);
            } catch (IllegalStateException e) {
                if (!isRefund) {
                    for (JSONObject done : paid) {
                        giveBack(order, done, done.getBigDecimal("payPrice"), done.getString("viewId"));
                        changePayLine(order.getString("viewId"), done.getString("viewId"), p -> p.put("payStatus", 1));
                    }
                }
                return new Result<>(ReturnCodeEnum.ERROR, e.getMessage(), null);
            }
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), trades);
    }

    /** The order's pay line of the scheme (pay code, card, price) with the pay status; a new one (unpaid) when there is none. */
    private JSONObject cardPayLine(String orderViewId, PayScheme scheme, int payStatus) {
        return OrderStore.change(orderViewId, order -> {
            JSONObject line = payLines(order).stream().filter(p -> Objects.equals(scheme.getPayCode(), p.getInteger("payCode"))
                            && Objects.equals(scheme.getCardId(), p.getString("cardNo")) && p.getIntValue("payStatus") == payStatus
                            && amount(p, "payPrice").compareTo(scheme.getPrice()) == 0).findFirst().orElse(null);
            if (line == null) {
                line = new JSONObject(true);
                line.put("viewId", SnowFlakeUtils.getId());
                line.put("payCode", scheme.getPayCode());
                line.put("payPrice", scheme.getPrice());
                line.put("cardNo", scheme.getCardId());
                line.put("cardType", scheme.getCardType());
                line.put("payStatus", 1);
                order.getJSONArray("payPrices").add(line);
            }
            return (JSONObject) JSON.toJSON(line);
        });
    }

    private void changePayLine(String orderViewId, String payViewId, Function<JSONObject, Object> change) {
        OrderStore.change(orderViewId, order -> order.getJSONArray("payPrices").stream().map(p -> (JSONObject) p)
                .filter(p -> payViewId.equals(p.getString("viewId"))).map(change).count());
    }

    private String shopName(JSONObject order) {
        JSONObject shop = shop(order.getLong("shopId"));
        return shop == null ? null : shop.getString("name");
    }

    /** Pays the card pay line through the server's service of its pay code; answers the trade number, or throws why not. */
    private String spend(JSONObject order, JSONObject line, int platform) {
        BigDecimal price = line.getBigDecimal("payPrice");
        String payViewId = line.getString("viewId");
        int payCode = line.getIntValue("payCode");
        if (payCode == CARD_PAY) {
            com.sellario.constants.Result paid = cardAccounts.cardPay(line.getString("cardNo"), order.getLong("tenantId"), payViewId, price,
                    "订单" + order.getString("viewId"), platform, shopName(order));
            if (!ReturnCodeEnum.SUCCEED.getValue().equals(paid.getCode())) {
                throw new IllegalStateException(paid.getMsg());
            }
            return ((JSONObject) JSON.toJSON(paid.getData())).getString("tradeNo");
        }
        if (payCode == GIFT_CARD_PAY) {
            com.base.server.common.constants.Result paid = giftCards.pay(line.getString("cardNo"), price, payViewId, platform, order.getLong("shopId"));
            if (paid.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
                throw new IllegalStateException(paid.getMsg());
            }
            return ((JSONObject) JSON.toJSON(paid.getData())).getString("viewId");
        }
        String trade = balances.orderPay(order.getLong("userId"), price, payViewId);
        if ("-1".equals(trade)) {
            throw new IllegalStateException("余额不足");
        }
        return trade;
    }

    /** Gives the price back to the card pay line's card (once per refund id); answers the trade number, or throws why not. */
    private String giveBack(JSONObject order, JSONObject line, BigDecimal price, String refundId) {
        String payViewId = line.getString("viewId");
        int payCode = line.getIntValue("payCode");
        if (payCode == CARD_PAY) {
            com.sellario.constants.Result given = cardAccounts.cardRefundV2(line.getString("cardNo"), order.getLong("tenantId"), payViewId,
                    refundId, price, "订单" + order.getString("viewId") + "退款", MINIAPP, shopName(order));
            if (!ReturnCodeEnum.SUCCEED.getValue().equals(given.getCode())) {
                throw new IllegalStateException(given.getMsg());
            }
            return ((JSONObject) JSON.toJSON(given.getData())).getString("tradeNo");
        }
        String trade = payCode == GIFT_CARD_PAY ? giftCards.refundOrder(line.getString("cardNo"), payViewId, price, refundId)
                : balances.orderRefund(order.getLong("userId"), payViewId, price, refundId);
        if ("-1".equals(trade)) {
            throw new IllegalStateException("支付记录不存在，无法退回");
        }
        return trade;
    }

    /** Whether the refund, with what was refunded before, gives back the order's whole pay price. */
    public boolean isRefundAllMoney(MOrderRefund mOrderRefund) {
        JSONObject order = OrderStore.order(mOrderRefund.getOrderId());
        return amount(order, "refundPrice").add(mOrderRefund.getRefundPrice()).compareTo(amount(order, "payPrice")) >= 0;
    }

    /**
     * The refund is done (status 10), once: its price is added to the order's refunded price, the order refunded (760)
     * when all is, or its deposit refunded (761) when it has paid only its deposit and all of that is refunded.
     */
    public void rebateSuccess(MOrderRefund mOrderRefund, boolean refundAllMoney, ResponseRefundNotifyRestVo responseRefundNotifyRestVo) {
        synchronized (OrderStore.class) {
            if (OrderStore.refunds(r -> mOrderRefund.getViewId().equals(r.getString("viewId")) && r.getIntValue("status") == 10).size() > 0) {
                return;
            }
            OrderStore.changeRefund(mOrderRefund.getViewId(), refund -> {
                refund.put("status", 10);
                refund.put("refundNo", responseRefundNotifyRestVo.getRefundNo());
                return refund;
            });
            OrderStore.change(mOrderRefund.getOrderId(), order -> {
                order.put("refundPrice", amount(order, "refundPrice").add(mOrderRefund.getRefundPrice()));
                BigDecimal paid = payLines(order).stream().filter(p -> p.getIntValue("payStatus") == 2).map(p -> amount(p, "payPrice"))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                if (refundAllMoney) {
                    order.put("status", OrderStatusEnum.HAS_REFUND_PAY.getCode());
                } else if (OrderStatusEnum.ALREADY_PAY_DEPOSIT_PRICE.getCode().equals(order.getInteger("status"))
                        && amount(order, "refundPrice").compareTo(paid) >= 0) {
                    order.put("status", OrderStatusEnum.DEPOSIT_HAS_REFUND_PAY.getCode());
                }
                return order;
            });
        }
    }

    /** The order's goods that can be given back: each line not refunded yet (its goods, line id, number and price). */
    public List<GoodsListVo> getOrderRefund(String orderViewId) {
        JSONObject order = OrderStore.order(orderViewId);
        if (order == null) {
            throw new IllegalArgumentException("订单不存在");
        }
        return lines(order, "goodsList").stream().filter(line -> !Objects.equals(2, line.getInteger("status"))).map(line -> {
            GoodsListVo vo = new GoodsListVo();
            vo.setId(line.getString("goodsId"));
            vo.setOrderGoodsId(line.getLong("id"));
            vo.setNum(line.getBigDecimal("num"));
            vo.setPrice(line.getBigDecimal("price"));
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Applies for a refund of a paid order that is not finished: refused when the price is not positive or more than is
     * left to refund (refunded and applied for before counted). The refund (status 1) is shared out over the order's
     * pay lines ("refundDetail"), and its online share is asked of the pay centre; the pay centre's notification
     * finishes it.
     */
    public void applyRefund(RefundOrderDto refundOrderDto) {
        JSONObject refund = refund(refundOrderDto.getOrderId(), refundOrderDto.getRefundPrice(), refundOrderDto.getRefundRoute(),
                JSON.toJSONString(refundOrderDto.getRefundGoodsDtoList()));
        askPayCentreToRefund(refund);
    }

    /** Refunds all that is left of a paid order through WeChat Pay (the pay centre); answers the refund's view id. */
    public Result<String> refundWxPay(String orderViewId) {
        JSONObject refund;
        try {
            synchronized (OrderStore.class) {
                JSONObject order = OrderStore.order(orderViewId);
                if (order == null) {
                    return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
                }
                refund = refund(orderViewId, amount(order, "payPrice").subtract(refundedOrApplied(orderViewId)), 1,
                        order.getJSONArray("goodsList").toJSONString());
            }
        } catch (IllegalStateException e) {
            return new Result<>(ReturnCodeEnum.ERROR, e.getMessage(), null);
        }
        askPayCentreToRefund(refund);
        return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), refund.getString("viewId"));
    }

    /** What of the order's pay price was refunded or is being refunded. */
    private static BigDecimal refundedOrApplied(String orderViewId) {
        return OrderStore.refunds(r -> orderViewId.equals(r.getString("orderId"))).stream().map(r -> amount(r, "refundPrice"))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** Records the refund (applied: status 1) of the price of the order, shared out over its paid pay lines. */
    private JSONObject refund(String orderViewId, BigDecimal refundPrice, Integer refundRoute, String goods) {
        synchronized (OrderStore.class) {
            JSONObject order = OrderStore.order(orderViewId);
            if (order == null) {
                throw new IllegalStateException("订单不存在");
            }
            int status = order.getIntValue("status");
            if (NOT_PAID.contains(status) || status == OrderStatusEnum.SUCCESSFUL.getCode()) {
                throw new IllegalStateException("订单未支付或已完成，不能退款");
            }
            BigDecimal left = amount(order, "payPrice").subtract(refundedOrApplied(orderViewId));
            if (refundPrice == null || refundPrice.signum() <= 0 || refundPrice.compareTo(left) > 0) {
                throw new IllegalStateException("退款金额有误");
            }
            JSONArray detail = new JSONArray();
            BigDecimal rest = refundPrice;
            for (JSONObject line : payLines(order)) {
                BigDecimal share = rest.min(amount(line, "payPrice"));
                if (share.signum() > 0) {
                    JSONObject part = new JSONObject(true);
                    part.put("payCode", line.getInteger("payCode"));
                    part.put("price", share);
                    part.put("payViewId", line.getString("viewId"));
                    detail.add(part);
                    rest = rest.subtract(share);
                }
            }
            JSONObject refund = new JSONObject(true);
            refund.put("id", OrderStore.nextId());
            refund.put("viewId", SnowFlakeUtils.getId());
            refund.put("orderId", orderViewId);
            refund.put("orderType", order.getInteger("orderGoodsType"));
            refund.put("tenantId", order.getLong("tenantId"));
            refund.put("status", 1);
            refund.put("refundPrice", refundPrice);
            refund.put("refundRoute", refundRoute);
            refund.put("refundDetail", detail.toJSONString());
            refund.put("refundGoods", goods);
            refund.put("callbacksNumber", 0);
            refund.put("createTime", now());
            OrderStore.addRefund(refund);
            return refund;
        }
    }

    /**
     * Asks the pay centre (/trade/refund) to give back the refund's shares of the order's online pay lines (the
     * refund's view id as the merchant refund number), the notification going to wxpay.notifyRefund; the pay centre's
     * answer (or why it could not be reached) is kept on the refund, which stays applied until the notification comes.
     * A refund of an order paid by cards and balances only is finished at once.
     */
    private void askPayCentreToRefund(JSONObject refund) {
        JSONObject order = OrderStore.order(refund.getString("orderId"));
        JSONObject apply = payApply(order.getLong("tenantId"));
        List<String> answers = new ArrayList<>();
        int online = 0;
        for (JSONObject share : JSON.parseArray(refund.getString("refundDetail"), JSONObject.class)) {
            JSONObject line = payLines(order).stream().filter(p -> p.getString("viewId").equals(share.getString("payViewId")))
                    .findFirst().orElse(null);
            if (line == null || OrderStore.CARD_PAY_CODES.contains(line.getInteger("payCode"))) {
                continue;
            }
            online++;
            if (apply == null) {
                continue;
            }
            RequestRefundOrderVo request = new RequestRefundOrderVo();
            request.setMchCode(StringUtils.defaultIfBlank(line.getString("mchCode"), apply.getString("applyCode")));
            request.setApplyCode(request.getMchCode());
            request.setPayChannel("WECHAT");
            request.setOutTradeNo(line.getString("viewId"));
            request.setDealTradeNo(line.getString("dealTradeNo"));
            request.setOutRefundNo(refund.getString("viewId"));
            request.setRefundAmount(share.getBigDecimal("price"));
            request.setTotalAmount(line.getBigDecimal("payPrice"));
            request.setNonceStr(SignUtil.getNonceStr());
            request.setRefundNotifyUrl(refundNotifyUrl);
            String key = stubData.find("payApplies", a -> request.getMchCode().equals(a.getString("applyCode"))).stream()
                    .findFirst().map(a -> a.getString("applyKey")).orElse(apply.getString("applyKey"));
            request.setSign(SignUtil.createSign(SignUtil.getKeyAndValue(request), key));
            try {
                answers.add(restTemplate.postForObject(payCentreUrl + "/trade/refund", request, String.class));
            } catch (RestClientException e) {
                answers.add(e.getMessage());
            }
        }
        if (online == 0) {
            // paid by cards and balances only: nothing to ask of the pay centre, the refund is finished here
            try {
                MOrderRefund done = getRefundByRefundId(refund.getString("viewId"));
                vipRefund(done.getViewId());
                ResponseRefundNotifyRestVo finished = new ResponseRefundNotifyRestVo();
                finished.setOutRefundNo(done.getViewId());
                finished.setRefundNo(done.getViewId());
                rebateSuccess(done, isRefundAllMoney(done), finished);
            } catch (IllegalStateException e) {
                answers.add(e.getMessage());
            }
        }
        OrderStore.changeRefund(refund.getString("viewId"), r -> r.put("payCentreAnswer", String.join("; ", answers)));
    }

    private JSONObject onlinePayPrice(String orderViewId) {
        JSONObject order = OrderStore.order(orderViewId);
        return order == null ? null : payLines(order).stream().filter(p -> !OrderStore.CARD_PAY_CODES.contains(p.getInteger("payCode")))
                .reduce((a, b) -> b).orElse(null);
    }

    private void changeOnlinePayPrice(String orderViewId, Function<JSONObject, Object> change) {
        OrderStore.change(orderViewId, order -> payLines(order).stream()
                .filter(p -> !OrderStore.CARD_PAY_CODES.contains(p.getInteger("payCode"))).reduce((a, b) -> b).map(change).orElse(null));
    }

    // Promotion statistics, seckill orders and coupon goods orders

    /** The goodsType of a coupon goods (the cart's goodType 2): one of the couponGoods of stub-data.json. */
    private static final int COUPON_GOODS = 2;

    /** The statuses of a cancelled order: cancelled, unpaid cancelled. */
    private static final List<Integer> CANCELLED = Arrays.asList(OrderStatusEnum.CANCEL_ORDER.getCode(), OrderStatusEnum.NO_PAY_CANCEL_ORDER.getCode());

    /** Where the server's seckill keeps what a token was given for (SecKillServiceImpl.kill). */
    private static final String SEC_KILL_ORDER_KEY = "SEC_KILL_ORDER_";

    /** The statuses of an order's coupon code: not used, written off, refunded. */
    private static final int CODE_UNUSED = 0;
    private static final int CODE_USED = 1;
    private static final int CODE_REFUNDED = 2;

    /** The name of a goods of an order: its coupon goods' or its sku's. */
    private String goodsName(GoodsVo g) {
        if (Objects.equals(COUPON_GOODS, g.getGoodsType())) {
            return couponGoods(g.getGoodsId()).getString("name");
        }
        return goods.skus(s -> g.getGoodsId().equals(s.getString("viewId"))).get(0).getString("name");
    }

    private JSONObject couponGoods(String spuViewId) {
        return stubData.find("couponGoods", c -> Objects.equals(spuViewId, c.getString("spuViewId"))).stream().findFirst().orElse(null);
    }

    /**
     * A coupon goods priced at its sale price; an error message when it is no coupon goods of the tenant on the shelf
     * (couponGoodsStatus 1), its number is not a positive whole one, or fewer are left (totalStock - sold).
     */
    private String priceCouponGoods(Long tenantId, GoodsVo g) {
        JSONObject couponGoods = couponGoods(g.getGoodsId());
        if (couponGoods == null || !Objects.equals(tenantId, couponGoods.getLong("tenantId")) || couponGoods.getIntValue("couponGoodsStatus") != 1) {
            return "券商品" + g.getGoodsId() + "不存在或已下架";
        }
        if (g.getNum() == null || g.getNum().signum() <= 0 || g.getNum().stripTrailingZeros().scale() > 0) {
            return "商品" + g.getGoodsId() + "数量有误";
        }
        if (g.getNum().intValue() > couponGoods.getIntValue("totalStock") - couponGoods.getIntValue("sold")) {
            return couponGoods.getString("name") + "库存不足";
        }
        g.setPrice(couponGoods.getBigDecimal("salePrice"));
        g.setSpuId(couponGoods.getString("spuViewId"));
        return null;
    }

    /**
     * A seckill order: what the server's seckill gave the token for (Redis SEC_KILL_ORDER_&lt;token&gt;, used once:
     * the user, activity, base SKU, number and kill price) is the order's one goods, the order shop's SKU of that base
     * SKU, checked as other goods are and priced at the kill price. An error message when the token is unknown or used,
     * or the order is not what was killed.
     */
    private String priceSecKill(Long tenantId, Long userViewId, OrderDto orderDto) {
        String key = SEC_KILL_ORDER_KEY + orderDto.getSecKillToken();
        String killedJson = redis.opsForValue().get(key);
        if (killedJson == null || !Boolean.TRUE.equals(redis.delete(key))) {
            return "秒杀信息已失效，请重新抢购";
        }
        SecKillOrderDto killed = JSON.parseObject(killedJson, SecKillOrderDto.class);
        List<GoodsVo> goodsVoList = orderDto.getGoodsVoList();
        if (!String.valueOf(userViewId).equals(killed.getUserId()) || !Objects.equals(killed.getActivityId(), orderDto.getActivityId())
                || goodsVoList == null || goodsVoList.size() != 1 || goodsVoList.get(0).getNum() == null
                || goodsVoList.get(0).getNum().compareTo(BigDecimal.valueOf(killed.getNum())) != 0) {
            return "秒杀订单信息有误";
        }
        List<String> shopSpus = goods.spus(s -> Objects.equals(orderDto.getShopId(), s.getLong("shopId"))).stream()
                .map(s -> s.getString("viewId")).collect(Collectors.toList());
        JSONObject sku = goods.skus(s -> Objects.equals(killed.getGoodsId(), s.getString("skuBaseViewId"))
                && shopSpus.contains(s.getString("spuId"))).stream().findFirst().orElse(null);
        if (sku == null) {
            return "门店未售卖该秒杀商品";
        }
        GoodsVo g = goodsVoList.get(0);
        g.setGoodsId(sku.getString("viewId"));
        String error = price(tenantId, goodsVoList);
        if (error == null) {
            g.setPrice(killed.getKillPrice());
        }
        return error;
    }

    /**
     * The numbers of the promotion activity (seckill, full reduction, pre-sale: the orders placed in it,
     * promotionActivityId): the orders placed and not cancelled ("orderTotal"), their users ("userCount") and goods
     * ("goodsTotal"); of them those paid ("payOrderTotal": not refunded either), their pay price ("orderTotalPrice"),
     * per paying user ("perCapita") and per paid order ("unitPrice").
     */
    public Map<String, Object> statisticalPromotionData(Long activityId) {
        List<JSONObject> placed = OrderStore.orders(o -> activityId != null && activityId.equals(o.getLong("promotionActivityId"))
                && !CANCELLED.contains(o.getInteger("status")));
        List<JSONObject> paid = placed.stream().filter(o -> !NOT_PAID.contains(o.getInteger("status"))).collect(Collectors.toList());
        BigDecimal paidPrice = paid.stream().map(o -> amount(o, "payPrice")).reduce(BigDecimal.ZERO, BigDecimal::add);
        long payingUsers = paid.stream().map(o -> o.getLong("userId")).distinct().count();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderTotal", placed.size());
        data.put("userCount", placed.stream().map(o -> o.getLong("userId")).distinct().count());
        data.put("goodsTotal", placed.stream().flatMap(o -> lines(o, "goodsList").stream()).map(line -> amount(line, "num"))
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        data.put("payOrderTotal", paid.size());
        data.put("orderTotalPrice", paidPrice);
        data.put("perCapita", payingUsers == 0 ? BigDecimal.ZERO : paidPrice.divide(BigDecimal.valueOf(payingUsers), 2, RoundingMode.HALF_UP));
        data.put("unitPrice", paid.isEmpty() ? BigDecimal.ZERO : paidPrice.divide(BigDecimal.valueOf(paid.size()), 2, RoundingMode.HALF_UP));
        return data;
    }

    /** Once paid, each coupon goods line of the order gets its codes ("couponCodes"): one unused code per piece. */
    private static void issueCouponCodes(JSONObject order) {
        JSONArray codes = order.getJSONArray("couponCodes") == null ? new JSONArray() : order.getJSONArray("couponCodes");
        for (JSONObject line : lines(order, "goodsList")) {
            if (Objects.equals(COUPON_GOODS, line.getInteger("goodsType"))) {
                for (int piece = 0; piece < line.getIntValue("num"); piece++) {
                    JSONObject code = new JSONObject(true);
                    code.put("spuViewId", line.getString("goodsId"));
                    code.put("code", "C" + OrderStore.nextId());
                    code.put("status", CODE_UNUSED);
                    codes.add(code);
                }
            }
        }
        if (!codes.isEmpty()) {
            order.put("couponCodes", codes);
        }
    }

    /** A copy of the order with the view id when one of its goods is a coupon goods; null otherwise. */
    private static JSONObject couponOrder(String orderViewId) {
        JSONObject order = OrderStore.order(orderViewId);
        return order != null && lines(order, "goodsList").stream().anyMatch(line -> Objects.equals(COUPON_GOODS, line.getInteger("goodsType")))
                ? order : null;
    }

    /** The order's coupon codes of the coupon goods. */
    private static List<JSONObject> couponCodes(JSONObject order, String spuViewId) {
        return lines(order, "couponCodes").stream().filter(c -> Objects.equals(spuViewId, c.getString("spuViewId"))).collect(Collectors.toList());
    }

    /**
     * A coupon goods order: the order ("order"), its goods ("goodsList"), its coupon codes ("couponCodeList": the
     * coupon goods, the code and its status, 0 unused, 1 written off, 2 refunded) and its refunds ("refundList").
     */
    public Result<Map<String, Object>> getCouponOrderDetail(String orderViewId) {
        JSONObject order = couponOrder(orderViewId);
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "券商品订单不存在", null);
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("order", order.toJavaObject(MOrderEntity.class));
        detail.put("goodsList", order.getJSONArray("goodsList").toJavaList(MOrderGoodsEntity.class));
        detail.put("couponCodeList", lines(order, "couponCodes"));
        detail.put("refundList", OrderStore.refunds(r -> orderViewId.equals(r.getString("orderId"))).stream()
                .map(r -> r.toJavaObject(MOrderRefund.class)).collect(Collectors.toList()));
        return new Result<>(ReturnCodeEnum.SUCCEED, detail);
    }

    /**
     * The shops where the coupon goods of the order is taken, nearest first: its tenant's shops, each with its
     * distance (km) from where the order was placed (its lat and lon; its shop when it has none).
     */
    public Result<List<ShopLbsVo>> getShopDistanceListByOrderViewId(String orderViewId, String spuViewId) {
        JSONObject order = couponOrder(orderViewId);
        JSONObject couponGoods = couponGoods(spuViewId);
        if (order == null || couponGoods == null || lines(order, "goodsList").stream().noneMatch(line -> spuViewId.equals(line.getString("goodsId")))) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单中没有该券商品", null);
        }
        JSONObject from = order;
        if (StringUtils.isAnyBlank(order.getString("lat"), order.getString("lon"))) {
            JSONObject shop = shop(order.getLong("shopId"));
            from = new JSONObject();
            from.put("lat", shop == null ? null : shop.getString("latitude"));
            from.put("lon", shop == null ? null : shop.getString("longitude"));
        }
        if (StringUtils.isAnyBlank(from.getString("lat"), from.getString("lon"))) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单没有位置信息", null);
        }
        GlobalCoordinates point = new GlobalCoordinates(from.getDoubleValue("lat"), from.getDoubleValue("lon"));
        List<ShopLbsVo> shops = stubData.find("shops", s -> Objects.equals(couponGoods.getLong("tenantId"), s.getLong("tenantId"))).stream()
                .map(s -> {
                    ShopLbsVo vo = new ShopLbsVo();
                    vo.setShopId(s.getLong("id"));
                    vo.setName(s.getString("name"));
                    vo.setAddress(s.getString("address"));
                    vo.setRuntime(s.getString("runtime"));
                    vo.setCityId(s.getInteger("cityId"));
                    vo.setCityName(stubData.find("cities", c -> Objects.equals(s.getLong("cityId"), c.getLong("id"))).stream()
                            .findFirst().map(c -> c.getString("name")).orElse(null));
                    vo.setShopPhone(s.getString("phone"));
                    vo.setShopStatus(s.getInteger("status"));
                    vo.setSelfMention(s.getInteger("selfMention"));
                    vo.setChannelId(s.getInteger("channelId"));
                    vo.setLat(s.getString("latitude"));
                    vo.setLon(s.getString("longitude"));
                    vo.setDistance(LbsUtil.calculateDistance(point, new GlobalCoordinates(s.getDoubleValue("latitude"), s.getDoubleValue("longitude"))));
                    return vo;
                }).sorted(Comparator.comparingDouble(ShopLbsVo::getDistance)).collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, shops);
    }

    /**
     * Writes off, at a shop of the coupon goods' tenant, the listed unused codes of the coupon goods of a paid coupon
     * goods order; answers them. Refused, writing off none, when one of the codes is not an unused code of that goods
     * in the order.
     */
    public Result<List<String>> couponWriteOffOrder(CouponWriteOffOrderDto couponWriteOffOrderDto) {
        String orderViewId = couponWriteOffOrderDto.getOrderViewId();
        String spuViewId = couponWriteOffOrderDto.getSpuViewId();
        List<String> codes = couponWriteOffOrderDto.getCouponCodeList();
        JSONObject order = couponOrder(orderViewId);
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "券商品订单不存在", null);
        }
        JSONObject couponGoods = couponGoods(spuViewId);
        JSONObject shop = shop(couponWriteOffOrderDto.getShopId());
        if (couponGoods == null || shop == null || !Objects.equals(couponGoods.getLong("tenantId"), shop.getLong("tenantId"))) {
            return new Result<>(ReturnCodeEnum.ERROR, "该门店不能核销此券商品", null);
        }
        if (codes == null || codes.isEmpty()) {
            return new Result<>(ReturnCodeEnum.ERROR, "请选择要核销的券码", null);
        }
        String error = OrderStore.change(orderViewId, o -> {
            if (NOT_PAID.contains(o.getInteger("status"))) {
                return "订单未支付或已退款";
            }
            List<JSONObject> unused = couponCodes(o, spuViewId).stream().filter(c -> c.getIntValue("status") == CODE_UNUSED)
                    .collect(Collectors.toList());
            for (String code : codes) {
                if (unused.stream().noneMatch(c -> code.equals(c.getString("code")))) {
                    return "券码" + code + "不可核销";
                }
            }
            unused.stream().filter(c -> codes.contains(c.getString("code"))).forEach(c -> {
                c.put("status", CODE_USED);
                c.put("writeOffShopId", shop.getLong("id"));
                c.put("writeOffTime", now());
            });
            finishWhenNoCodeIsLeft(o);
            return null;
        });
        return error == null ? new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), codes)
                : new Result<>(ReturnCodeEnum.ERROR, error, null);
    }

    /** The coupon goods order is done (700) once none of its codes is left unused and one of them was written off. */
    private static void finishWhenNoCodeIsLeft(JSONObject order) {
        List<JSONObject> codes = lines(order, "couponCodes");
        if (codes.stream().noneMatch(c -> c.getIntValue("status") == CODE_UNUSED) && codes.stream().anyMatch(c -> c.getIntValue("status") == CODE_USED)) {
            order.put("status", OrderStatusEnum.SUCCESSFUL.getCode());
        }
    }

    /**
     * Refunds the listed unused codes of the coupon goods of a paid coupon goods order (all of its unused codes when
     * none are listed), at the goods' price each: the codes are refunded (2) and the refund is asked of the pay centre
     * as other refunds are, its notification finishing it. Answers the refund's view id; refused when a code is not an
     * unused code of that goods in the order, or the order cannot be refunded.
     */
    public Result refundPay(String orderViewId, String spuViewId, List<String> couponCodeList) {
        JSONObject refund;
        synchronized (OrderStore.class) {
            JSONObject order = couponOrder(orderViewId);
            JSONObject line = order == null ? null : lines(order, "goodsList").stream()
                    .filter(l -> Objects.equals(COUPON_GOODS, l.getInteger("goodsType")) && Objects.equals(spuViewId, l.getString("goodsId")))
                    .findFirst().orElse(null);
            if (line == null) {
                return new Result<>(ReturnCodeEnum.ERROR, "订单中没有该券商品", null);
            }
            List<String> unused = couponCodes(order, spuViewId).stream().filter(c -> c.getIntValue("status") == CODE_UNUSED)
                    .map(c -> c.getString("code")).collect(Collectors.toList());
            List<String> codes = couponCodeList == null || couponCodeList.isEmpty() ? unused : couponCodeList;
            if (codes.isEmpty() || !unused.containsAll(codes)) {
                return new Result<>(ReturnCodeEnum.ERROR, "券码已使用、已退款或不存在", null);
            }
            JSONObject refundGoods = new JSONObject(true);
            refundGoods.put("spuViewId", spuViewId);
            refundGoods.put("couponCodeList", codes);
            try {
                refund = refund(orderViewId, amount(line, "price").multiply(BigDecimal.valueOf(codes.size())), 1,
                        new JSONArray(List.of(refundGoods)).toJSONString());
            } catch (IllegalStateException e) {
                return new Result<>(ReturnCodeEnum.ERROR, e.getMessage(), null);
            }
            OrderStore.change(orderViewId, o -> {
                couponCodes(o, spuViewId).stream().filter(c -> codes.contains(c.getString("code"))).forEach(c -> {
                    c.put("status", CODE_REFUNDED);
                    c.put("refundId", refund.getString("viewId"));
                });
                finishWhenNoCodeIsLeft(o);
                return o;
            });
        }
        askPayCentreToRefund(refund);
        return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), refund.getString("viewId"));
    }
}
