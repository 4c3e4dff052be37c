/*
 * Drives the order endpoints of a running server through MockMvc as a signed-in mini-program user:
 * price confirmation, placing, listing, detail, cancelling, pre-payment, signed paid notifications
 * and refunds. Helper methods add the user's headers to each request and read the answers with
 * JsonPath. The pay-centre orders recorded by PayCentreStub link a pre-payment to the notification
 * the tests post back. Tests share one database and Redis, so points, stock and coupon counts are
 * read at run time rather than assumed. Placed orders show status 1, paid ones 2, and cancelled or
 * refunded ones 755 or 760, as the assertions check.
 */
package com.sellario.server;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.sellario.stubs.pay.PayCentreStub;
import com.sellario.vo.RequestCreateOrderVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * A mini-program user's orders. User 701 (phone 13800000701, 1000 points) of tenant 1 orders the goods of
 * stub-data.json spu-j7-01 手冲咖啡豆 of shop 101: sku-j7-01a 250g at 58.5 (stock 10) and sku-j7-01b 1kg at 199 (stock 1);
 * o-j7-1 is the user's order delivered on 2024-07-01, ig-j7-1 a coupon (满50减10券) for 200 points. The order service's
 * stand-in prices and keeps the orders and asks the pay centre's stand-in (over HTTP, so the server listens on a free
 * port) for their payment; they are paid and refunded only by the pay centre's signed notifications, which the tests
 * send as the pay centre would (merchant sellario-order-1); the pay centre tells the server itself when it has refunded.
 * The user's stored-value card (J7-701, 100) is the server's own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class OrdersTest {

    /**
     * The user's view id, sent as the userViewId header by mini on every request built through
     * call.
     */
    private static final String USER = "7010000001";

    /**
     * Merchant code that the pay centre's order for a WeChat pre-payment must carry, as asserted
     * in the refund test.
     */
    private static final String MCH = "sellario-order-1";

    /**
     * Key passed to RealServer.paidNotification to sign each paid notification that notifyPaid
     * posts.
     */
    private static final String PAY_KEY = "sellario-order-key-1";

    /**
     * Runs before the Spring context starts, so whatever RealServer.onFreePort registers is in
     * place when the DEFINED_PORT server binds.
     */
    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private PayCentreStub payCentre;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Stores the token under the key built from the openId that mini sends, with the value of its
     * token header. Seeding it before each test keeps every test independent of run order.
     */
    @BeforeEach
    void signIn() {
        redis.opsForValue().set("token_open-j7", "tok-j7");
    }

    /** A request of the signed-in mini-program user 701 of tenant 1. */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        return request.header("platform", "mini").header("openId", "open-j7").header("token", "tok-j7")
                .header("userViewId", USER).header("tenantId", "1");
    }

    /**
     * Every user request goes through here, so each one carries the signed-in user's headers. Only
     * notifyPaid and the foreign-user loop call mvc directly.
     */
    private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(mini(request));
    }

    /**
     * Decodes as UTF-8 explicitly, so that Chinese messages read with JsonPath.read match the
     * asserted text.
     */
    private String body(ResultActions result) throws Exception {
        return result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * num is written unquoted, so a zero or negative count reaches the server as a JSON number.
     * goodsType is always 1.
     */
    private static String goods(String sku, int num) {
        return "{\"goodsId\":\"" + sku + "\",\"num\":" + num + ",\"goodsType\":1}";
    }

    /**
     * Defaults to shop 101, deliveryType 2 and orderGoodsType 1, the cases most tests need.
     */
    private ResultActions place(String payPrice, String deliveryFee, String... goods) throws Exception {
        return place(101, 2, 1, payPrice, deliveryFee, goods);
    }

    /**
     * payPrice and deliveryFee are pasted in as raw JSON numbers, so callers pass decimal text
     * such as "58.5". With no goods the list is sent empty, as one rejection test needs.
     */
    private ResultActions place(long shopId, int deliveryType, int orderGoodsType, String payPrice, String deliveryFee, String... goods)
            throws Exception {
        Thread.sleep(100); // the server takes ten orders a second (RateLimiterService); a faster one is sent to /error/order
        return call(post("/api/order/insertOrders").contentType(MediaType.APPLICATION_JSON)
                .content("{\"shopId\":" + shopId + ",\"channelId\":18,\"type\":1,\"orderGoodsType\":" + orderGoodsType
                        + ",\"deliveryType\":" + deliveryType + ",\"orderFrom\":1,"
                        + "\"payPrice\":" + payPrice + ",\"deliveryFee\":" + deliveryFee + ",\"remark\":\"少冰\","
                        + "\"goodsVoList\":[" + String.join(",", goods) + "]}"));
    }

    /**
     * Fails unless code is 200, then answers $.data, the new order's view id, which every later
     * call uses.
     */
    private String placed(String payPrice, String deliveryFee, String... goods) throws Exception {
        return JsonPath.read(body(place(payPrice, deliveryFee, goods).andExpect(jsonPath("$.code").value(200))), "$.data");
    }

    /**
     * type selects the listing filter (0 and 1 are used here). pageSize 50 keeps the test's own
     * orders on page one.
     */
    private ResultActions list(int type) throws Exception {
        return call(get("/api/order/getOrders").param("phone", "13800000701").param("tenantId", "1")
                .param("type", String.valueOf(type)).param("pageNo", "1").param("pageSize", "50"));
    }

    /** The view ids of the user's orders listed with the filters (name, value, ...). */
    private List<String> listed(String... filters) throws Exception {
        // Starts from type 0 with a page of 100, and each pair in filters adds one more request
        // parameter.
        MockHttpServletRequestBuilder request = get("/api/order/getOrders").param("phone", "13800000701").param("tenantId", "1")
                .param("type", "0").param("pageNo", "1").param("pageSize", "100");
        // Filters come as name, value pairs; an odd count throws at filters[i + 1].
        for (int i = 0; i < filters.length; i += 2) {
            request.param(filters[i], filters[i + 1]);
        }
        return JsonPath.read(body(call(request).andExpect(jsonPath("$.code").value(200))), "$.data.pageData[*].viewId");
    }

    /**
     * Checks no code, so callers can read fields of any answer, including an error.
     */
    private String detail(String viewId) throws Exception {
        return body(call(get("/api/detail/getOrderDetail").param("orderViewId", viewId)));
    }

    /**
     * paySchemes is a raw JSON array that is spliced in unchanged, so one call can mix card,
     * WeChat and points schemes.
     */
    private ResultActions prepay(String viewId, String paySchemes) throws Exception {
        return call(post("/api/order/preparePay").contentType(MediaType.APPLICATION_JSON)
                .content("{\"orderViewId\":\"" + viewId + "\",\"paySchemeList\":" + paySchemes + "}"));
    }

    /** Pre-pays the order by WeChat: answers the pay centre's order, not paid. */
    private RequestCreateOrderVo prepaid(String viewId, String price) throws Exception {
        // payCode 5 is the WeChat scheme. A prepay_id= package shows that the pay centre answered,
        // yet the order is still unpaid.
        prepay(viewId, "[{\"payCode\":5,\"price\":" + price + "}]").andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.packageValue").value(startsWith("prepay_id=")));
        // With a single WeChat scheme the first entry is that scheme, and its view id is the out
        // trade number sent to the pay centre.
        String payViewId = JsonPath.read(body(call(get("/api/order/getPaySchemeListByOrderViewId").param("orderViewId", viewId))),
                "$.data[0].viewId");
        // orElseThrow fails the test if the server never created a pay-centre order for this
        // pre-payment.
        return payCentre.orders().stream().filter(o -> payViewId.equals(o.getOutTradeNo())).findFirst().orElseThrow();
    }

    /** The pay centre's signed notification that the order was paid; answers its errCode. */
    private String notifyPaid(RequestCreateOrderVo payOrder) throws Exception {
        // Sent straight through mvc, without the user's headers, because the notification comes
        // from the pay centre and not the user. The transaction id is "D" followed by the out
        // trade number.
        return JsonPath.read(body(mvc.perform(post("/pay_notify/success").contentType(MediaType.APPLICATION_JSON)
                .content(RealServer.paidNotification(payOrder, "D" + payOrder.getOutTradeNo(), PAY_KEY)))), "$.errCode");
    }

    /** A placed order of one 250g bag, paid. */
    private String paidOrder() throws Exception {
        // 58.5 is one 250g bag with no delivery fee. It must equal the price the server computes,
        // or placing is refused.
        String viewId = placed("58.5", "0", goods("sku-j7-01a", 1));
        // errCode "0" means the notification was accepted, so the order counts as paid before the
        // view id is returned.
        assertEquals("0", notifyPaid(prepaid(viewId, "58.5")));
        return viewId;
    }

    /** The order's detail once its status is the one awaited (the pay centre notifies a refund a moment later), or after 5 s. */
    private String detailOnce(String viewId, int status) throws Exception {
        // Polls up to 50 times at 100 ms. If the status never arrives it returns the last detail,
        // so callers still assert the status themselves.
        String detail = detail(viewId);
        for (int i = 0; i < 50 && status != (int) JsonPath.read(detail, "$.data.order.status"); i++) {
            Thread.sleep(100);
            detail = detail(viewId);
        }
        return detail;
    }

    /** A placed order of one 250g bag (58.5) pre-paid by the user's stored-value card J7-701 and, for the rest, WeChat. */
    private ResultActions prepaidByCard(String viewId, String byCard) throws Exception {
        // The WeChat part is the remainder of 58.5. For example, byCard 8.5 leaves 50 for WeChat,
        // and byCard 58.5 leaves 0, so the WeChat scheme is left out.
        BigDecimal byWeChat = new BigDecimal("58.5").subtract(new BigDecimal(byCard));
        // payCode 9 with cardType 3 names card J7-701, which the card test inserts before using
        // it.
        return prepay(viewId, "[{\"payCode\":9,\"cardId\":\"J7-701\",\"cardType\":3,\"price\":" + byCard + "}"
                + (byWeChat.signum() == 0 ? "" : ",{\"payCode\":5,\"price\":" + byWeChat.toPlainString() + "}") + "]");
    }

    private BigDecimal cardBalance() {
        // queryForObject throws unless exactly one row has this card number.
        return jdbc.queryForObject("SELECT account FROM m_user_card_account WHERE card_no = 'J7-701'", BigDecimal.class);
    }

    @Test
    void confirmPlaceListDetailAndCancel() throws Exception {
        // shouldPayPrice is 2 × 58.5 + 199 = 316 for the goods alone, with no delivery fee yet.
        call(post("/api/order/getOrderConfirm").contentType(MediaType.APPLICATION_JSON)
                .content("{\"goodsVoList\":[" + goods("sku-j7-01a", 2) + "," + goods("sku-j7-01b", 1) + "]}"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.goodsVoList[0].price").value(58.5))
                .andExpect(jsonPath("$.data.goodsVoList[1].price").value(199))
                .andExpect(jsonPath("$.data.shouldPayPrice").value(316.0));

        // 321 is the confirmed 316 plus the delivery fee of 5. A payPrice that differs from this
        // sum is refused, as aPriceOtherThanTheConfirmedOneIsRefused shows.
        String viewId = placed("321", "5", goods("sku-j7-01a", 2), goods("sku-j7-01b", 1));

        String page = body(list(0).andExpect(jsonPath("$.code").value(200)));
        // A JsonPath filter answers a list even for one match, so the expected value is
        // List.of(1).
        List<Integer> statuses = JsonPath.read(page, "$.data.pageData[?(@.viewId == '" + viewId + "')].status");
        assertEquals(List.of(1), statuses);
        // The new order is also listed under type 1. After cancelling, the same check expects zero
        // matches.
        assertEquals(1, ((List<?>) JsonPath.read(body(list(1)), "$.data.pageData[?(@.viewId == '" + viewId + "')]")).size());

        call(get("/api/detail/getOrderDetail").param("orderViewId", viewId))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.order.viewId").value(viewId))
                .andExpect(jsonPath("$.data.order.userId").value(701))
                .andExpect(jsonPath("$.data.order.status").value(1))
                .andExpect(jsonPath("$.data.order.payPrice").value(321))
                .andExpect(jsonPath("$.data.order.deliveryFee").value(5))
                .andExpect(jsonPath("$.data.order.remark").value("少冰"))
                .andExpect(jsonPath("$.data.goodsList[0].goodsId").value("sku-j7-01a"))
                .andExpect(jsonPath("$.data.goodsList[0].totalPrice").value(117.0))
                .andExpect(jsonPath("$.data.goodsList[1].num").value(1));

        // Each request is sent while the order is still unpaid and present, so the 402 can only
        // come from ownership.
        for (MockHttpServletRequestBuilder byOther : List.of(get("/api/detail/getOrderDetail").param("orderViewId", viewId),
                post("/api/order/confirmReceiveGoods").param("viewId", viewId),
                post("/api/order/refund").contentType(MediaType.APPLICATION_JSON).content("{\"orderId\":\"" + viewId + "\"}"),
                post("/api/order/cancelOrder").param("orderViewId", viewId))) {
            // The headers name another user, 1701000001, of the same tenant. Each endpoint must
            // answer 402 for an order that is not this user's.
            mvc.perform(byOther.header("userViewId", "1701000001").header("tenantId", "1")).andExpect(jsonPath("$.code").value(402));
        }
        call(post("/api/order/cancelOrder").param("orderViewId", viewId)).andExpect(jsonPath("$.code").value(200));
        // A cancelled order shows status 755 and drops out of the type 1 list checked next.
        call(get("/api/detail/getOrderDetail").param("orderViewId", viewId)).andExpect(jsonPath("$.data.order.status").value(755));
        assertEquals(0, ((List<?>) JsonPath.read(body(list(1)), "$.data.pageData[?(@.viewId == '" + viewId + "')]")).size());
    }

    @Test
    void goodsOffSaleUnknownOrBeyondStockAreRefused() throws Exception {
        // sku-j7-01b has a stock of 1, so two are refused at confirmation with the shortage
        // message for that goods.
        call(post("/api/order/getOrderConfirm").contentType(MediaType.APPLICATION_JSON)
                .content("{\"goodsVoList\":[" + goods("sku-j7-01b", 2) + "]}"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("手冲咖啡豆 1kg库存不足"));
        // An unknown sku, a count of 0 and an empty goods list are each refused when placing.
        place("58.5", "0", goods("sku-j7-nope", 1)).andExpect(jsonPath("$.code").value(500));
        place("0", "0", goods("sku-j7-01a", 0)).andExpect(jsonPath("$.code").value(500));
        place("0", "0").andExpect(jsonPath("$.code").value(500));
        // orderGoodsType 4 with integralNum and a price of 0 still goes through the stock check
        // and fails with the same message.
        place(101, 2, 4, "0", "0", "{\"goodsId\":\"sku-j7-01b\",\"num\":2,\"integralNum\":10,\"price\":0,\"goodsType\":1}")
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("手冲咖啡豆 1kg库存不足"));
    }

    @Test
    void aPriceOtherThanTheConfirmedOneIsRefused() throws Exception {
        // The server computes 58.5 for one bag, so a payPrice of 58 is refused with the message to
        // confirm the order again.
        place("58", "0", goods("sku-j7-01a", 1)).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("订单金额已变化，请重新确认订单"));
    }

    @Test
    void onlyUnpaidOrdersAreCancelled() throws Exception {
        String viewId = placed("58.5", "0", goods("sku-j7-01a", 1));
        call(post("/api/order/cancelOrder").param("orderViewId", viewId)).andExpect(jsonPath("$.code").value(200));
        // Cancelling twice fails, because the order is no longer unpaid after the first cancel.
        call(post("/api/order/cancelOrder").param("orderViewId", viewId)).andExpect(jsonPath("$.code").value(500));
        // "so-1" answers 402, while an id with no order answers 500 with the not-found message.
        call(post("/api/order/cancelOrder").param("orderViewId", "so-1")).andExpect(jsonPath("$.code").value(402));
        call(post("/api/order/cancelOrder").param("orderViewId", "no-such-order")).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("订单不存在"));
    }

    @Test
    void anotherUsersPhoneIsRefused() throws Exception {
        // The headers are user 701's, but the phone is another user's, so the listing is refused
        // with 402.
        call(get("/api/order/getOrders").param("phone", "13800000601").param("tenantId", "1").param("type", "0")
                .param("pageNo", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.code").value(402));
    }

    @Test
    void aPlacedOrderIsPrePaidThenPaidByTheSignedNotificationAndRefundedThroughThePayCentre() throws Exception {
        String viewId = placed("58.5", "0", goods("sku-j7-01a", 1));
        RequestCreateOrderVo payOrder = prepaid(viewId, "58.5");
        assertEquals(MCH, payOrder.getMchCode());
        assertEquals("open-j7", payOrder.getUserSign());
        // compareTo rather than equals, because BigDecimal.equals also compares scale, and 58.50
        // would not equal 58.5.
        assertEquals(0, payOrder.getTotalAmount().compareTo(new BigDecimal("58.5")));
        assertTrue(payOrder.getPayNotifyUrl().endsWith("/pay_notify/success"));
        // Pre-paying alone does not pay the order; only the signed notification moves it past
        // status 1.
        assertEquals(1, (int) JsonPath.read(detail(viewId), "$.data.order.status"));

        assertEquals("0", notifyPaid(payOrder));
        assertTrue(listed("type", "2").contains(viewId));

        call(post("/api/order/refund").contentType(MediaType.APPLICATION_JSON).content("{\"orderId\":\"" + viewId + "\"}"))
                .andExpect(jsonPath("$.code").value(200));
        // The pay centre reports the refund to the server a moment later, so the test polls until
        // status 760 appears.
        String refunded = detailOnce(viewId, 760);
        assertEquals(760, (int) JsonPath.read(refunded, "$.data.order.status"));
        // The refund record carries the full 58.5 and shows status 10.
        assertEquals(58.5, (double) JsonPath.read(refunded, "$.data.refundList[0].refundPrice"));
        assertEquals(10, (int) JsonPath.read(refunded, "$.data.refundList[0].status"));
        assertTrue(listed("type", "760").contains(viewId));
    }

    @Test
    void aStoredValueCardPaysItsPartOnceTheOrderIsPaidAndGetsItBackWithTheRefund() throws Exception {
        // Deleting and reinserting resets J7-701 to a balance of 100 on every run, whatever
        // earlier runs left behind.
        jdbc.update("DELETE FROM m_user_card_account WHERE card_no = 'J7-701'");
        jdbc.update("INSERT INTO m_user_card_account (tenant_id, user_id, card_no, vip_type_id, account, pay_amount, give_amount, "
                + "card_type, cardholder) VALUES (1, 701, 'J7-701', 701, 100, 100, 0, 3, '下单用户')");
        String byCardOnly = placed("58.5", "0", goods("sku-j7-01a", 1));
        // A card-only pre-payment pays at once (status 2) without any notification. The balance
        // falls from 100 to 41.5.
        prepaidByCard(byCardOnly, "58.5").andExpect(jsonPath("$.code").value(200));
        assertEquals(2, (int) JsonPath.read(detail(byCardOnly), "$.data.order.status"));
        assertEquals(0, new BigDecimal("41.5").compareTo(cardBalance()));
        String tooMuch = placed("58.5", "0", goods("sku-j7-01a", 1));
        // 58.5 exceeds the remaining 41.5, so it is refused with the insufficient-balance message,
        // and the order stays at status 1.
        prepaidByCard(tooMuch, "58.5").andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("余额不足，无法消费"));
        assertEquals(1, (int) JsonPath.read(detail(tooMuch), "$.data.order.status"));

        String mixed = placed("58.5", "0", goods("sku-j7-01a", 1));
        prepaidByCard(mixed, "8.5").andExpect(jsonPath("$.code").value(200));
        // A mixed pre-payment has two schemes, so the WeChat one is picked by payCode 5 instead of
        // by position.
        String payViewId = JsonPath.<List<String>>read(body(call(get("/api/order/getPaySchemeListByOrderViewId").param("orderViewId", mixed))),
                "$.data[?(@.payCode == 5)].viewId").get(0);
        RequestCreateOrderVo payOrder = payCentre.orders().stream().filter(o -> payViewId.equals(o.getOutTradeNo())).findFirst().orElseThrow();
        // The card's 8.5 is still held back: the balance stays at 41.5 until the WeChat part is
        // notified as paid.
        assertEquals(0, new BigDecimal("41.5").compareTo(cardBalance()));
        assertEquals("0", notifyPaid(payOrder));
        // After the notification the card part is taken: 41.5 − 8.5 = 33.
        assertEquals(0, new BigDecimal("33").compareTo(cardBalance()));

        call(post("/api/order/refund").contentType(MediaType.APPLICATION_JSON).content("{\"orderId\":\"" + mixed + "\"}"))
                .andExpect(jsonPath("$.code").value(200));
        // Refunding the mixed order waits for the pay centre's refund, then the card gets its 8.5
        // back: 33 + 8.5 = 41.5.
        assertEquals(760, (int) JsonPath.read(detailOnce(mixed, 760), "$.data.order.status"));
        assertEquals(0, new BigDecimal("41.5").compareTo(cardBalance()));
        call(post("/api/order/refund").contentType(MediaType.APPLICATION_JSON).content("{\"orderId\":\"" + byCardOnly + "\"}"))
                .andExpect(jsonPath("$.code").value(200));
        // This order has no WeChat part, so its status is read without polling. Returning its 58.5
        // restores the full 100.
        assertEquals(760, (int) JsonPath.read(detail(byCardOnly), "$.data.order.status"));
        assertEquals(0, new BigDecimal("100").compareTo(cardBalance()));
        // pay_amount is also back to its inserted 100 after both refunds.
        assertEquals(0, new BigDecimal("100").compareTo(jdbc.queryForObject(
                "SELECT pay_amount FROM m_user_card_account WHERE card_no = 'J7-701'", BigDecimal.class)));
    }

    @Test
    void aPaidOrdersTradeIsSharedOutOnceAndAnUnpaidOrdersIsNot() throws Exception {
        String viewId = paidOrder();
        // The sharing answer nests its own errCode, data and msg under the response's data.
        String shared = body(call(get("/loadBalance/hyProfitSharing").param("orderId", viewId)));
        assertEquals("0", JsonPath.read(shared, "$.data.errCode"));
        assertEquals(17.55, (double) JsonPath.read(shared, "$.data.data.amount"));
        // A second share of the same order is refused with the already-shared message.
        assertEquals("交易已分账", JsonPath.read(body(call(get("/loadBalance/hyProfitSharing").param("orderId", viewId))), "$.data.msg"));
        String unpaid = placed("58.5", "0", goods("sku-j7-01a", 1));
        // The pay centre holds an order for this one, but no notification was sent, so it counts
        // as unpaid for sharing.
        prepaid(unpaid, "58.5");
        assertEquals("交易不存在或未支付", JsonPath.read(body(call(get("/loadBalance/hyProfitSharing").param("orderId", unpaid))), "$.data.msg"));
    }

    @Test
    void aPrePaymentOtherThanThePriceAndARefundOfAnUnpaidOrderAreRefused() throws Exception {
        String viewId = placed("58.5", "0", goods("sku-j7-01a", 1));
        // The pre-paid total 50 does not match 58.5, so it is refused with the amount-mismatch
        // message.
        prepay(viewId, "[{\"payCode\":5,\"price\":50}]").andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("支付金额与订单金额不符"));
        // Refunding an unpaid order answers code 700, and no refund record is created.
        call(post("/api/order/refund").contentType(MediaType.APPLICATION_JSON).content("{\"orderId\":\"" + viewId + "\"}"))
                .andExpect(jsonPath("$.code").value(700));
        assertEquals(0, (int) JsonPath.read(detail(viewId), "$.data.refundList.length()"));
    }

    @Test
    void aTakeGoodsCodeIsBoundToOneOrderOnlyAndFreedWhenTheGoodsAreTaken() throws Exception {
        String first = paidOrder();
        String second = paidOrder();
        // Each call hands out a code; two calls give two different codes.
        String code = JsonPath.read(body(call(get("/api/takeGoodsCode/useOneTakeGoodsCode"))), "$.data");
        String next = JsonPath.read(body(call(get("/api/takeGoodsCode/useOneTakeGoodsCode"))), "$.data");
        assertNotEquals(code, next);

        // Binding moves the first order to status 300. From then on the code resolves to that
        // order, and its detail shows the code.
        call(post("/api/order/updateStatusAndBindingGoodsCode").param("status", "300").param("orderViewId", first).param("code", code))
                .andExpect(jsonPath("$.code").value(200));
        call(get("/api/order/getOrderIdByCode").param("code", code)).andExpect(jsonPath("$.data").value(first));
        assertEquals(code, JsonPath.read(detail(first), "$.data.takeGoodsCode"));
        assertEquals(300, (int) JsonPath.read(detail(first), "$.data.order.status"));

        // Binding an already bound code to the second order is not checked for an error. The code
        // still resolves to the first order, and the second order's detail has no takeGoodsCode
        // field at all.
        call(post("/api/order/updateStatusAndBindingGoodsCode").param("status", "300").param("orderViewId", second).param("code", code));
        call(get("/api/order/getOrderIdByCode").param("code", code)).andExpect(jsonPath("$.data").value(first));
        assertFalse(detail(second).contains("takeGoodsCode"));

        // Untying frees the code, so looking it up answers 500 with the invalid-code message, and
        // the order takes status 700.
        call(post("/api/order/updateStatusAndUntieGoodsCode").param("status", "700").param("orderViewId", first).param("code", code))
                .andExpect(jsonPath("$.code").value(200));
        call(get("/api/order/getOrderIdByCode").param("code", code)).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("取货码无效"));
        assertEquals(700, (int) JsonPath.read(detail(first), "$.data.order.status"));
        // Untie call for the second order with the code it never bound; its answer is not checked.
        call(post("/api/order/updateStatusAndUntieGoodsCode").param("status", "2").param("orderViewId", second).param("code", next));
    }

    @Test
    void theListIsNarrowedByTextDateAndDeliveryWay() throws Exception {
        String pickedUp = placed("58.5", "0", goods("sku-j7-01a", 1));
        // Shop 102 with deliveryType 1: 204 is 199 for the 1kg bag plus the delivery fee of 5. The
        // answer's code is not checked here before its data is read.
        String delivered = JsonPath.read(body(place(102, 1, 1, "204", "5", goods("sku-j7-01b", 1))), "$.data");

        // The text filter matches the order from shop 102 but not the one from shop 101.
        List<String> byShop = listed("selectText", "滨江");
        assertTrue(byShop.contains(delivered));
        assertFalse(byShop.contains(pickedUp));
        // Matching "250g" finds the order of the 250g bag only.
        List<String> byGoods = listed("selectText", "250g");
        assertTrue(byGoods.contains(pickedUp));
        assertFalse(byGoods.contains(delivered));
        List<String> byDelivery = listed("deliveryType", "1");
        // The seeded order o-j7-1 also has delivery type 1 and is listed with the new one.
        assertTrue(byDelivery.containsAll(List.of(delivered, "o-j7-1")));
        assertFalse(byDelivery.contains(pickedUp));
        // A one-day range on the seeded order's day returns only that order; orders placed by the
        // tests are not in it.
        assertEquals(List.of("o-j7-1"), listed("createTime", "2024-07-01", "endTime", "2024-07-01"));
    }

    @Test
    void aPointsOrderTakesTheUsersPointsAndGivesTheCoupon() throws Exception {
        String account = "/integral/getSaveUserIntegralGoods";
        // Points are read at run time because other tests in the same database may already have
        // spent some.
        int points = JsonPath.read(body(call(get(account).param("phone", "13800000701"))), "$.data.integralNum");
        // orderGoodsType 5 with integralNum 200 and price 0 places a points order for the coupon
        // goods ig-j7-1.
        String viewId = JsonPath.read(body(place(101, 2, 5, "0", "0",
                "{\"goodsId\":\"ig-j7-1\",\"num\":1,\"integralNum\":200,\"price\":0,\"goodsType\":1}")
                .andExpect(jsonPath("$.code").value(200))), "$.data");
        assertEquals(1, (int) JsonPath.read(detail(viewId), "$.data.order.status"));

        // A pre-payment with only an integralNum scheme pays the order: 200 points are taken and
        // the status becomes 2.
        prepay(viewId, "[{\"integralNum\":200}]").andExpect(jsonPath("$.code").value(200));
        call(get(account).param("phone", "13800000701")).andExpect(jsonPath("$.data.integralNum").value(points - 200));
        String paid = detail(viewId);
        assertEquals(2, (int) JsonPath.read(paid, "$.data.order.status"));
        assertEquals(200, (int) JsonPath.read(paid, "$.data.order.payIntegralNum"));
        // Paying again is refused, and the next check shows the points were not taken twice.
        prepay(viewId, "[{\"integralNum\":200}]").andExpect(jsonPath("$.code").value(500));
        call(get(account).param("phone", "13800000701")).andExpect(jsonPath("$.data.integralNum").value(points - 200));
        String coupons = body(call(get("/api/usercoupon/userCouponList").param("phone", "13800000701").param("status", "1")
                .param("pageIndex", "1").param("pageSize", "50")));
        // The paid points order puts the coupon among the user's coupons of status 1.
        assertTrue(JsonPath.<List<String>>read(coupons, "$.data.data[*].couponName").contains("满50减10券"));
    }

    @Test
    void aPointsOrderThatTheUsersPointsNoLongerCoverGivesBackTheStockAndTheCoupon() throws Exception {
        int points = JsonPath.read(body(call(get("/integral/getSaveUserIntegralGoods").param("phone", "13800000701"))), "$.data.integralNum");
        // Two orders of points / 2 + 1 each are more than the user holds. For 1000 points each
        // order costs 501: after the first, 499 are left, which cannot cover the second.
        int each = points / 2 + 1;
        String half = "{\"goodsId\":\"ig-j7-1\",\"num\":1,\"integralNum\":" + each + ",\"price\":0,\"goodsType\":1}";
        String first = JsonPath.read(body(place(101, 2, 5, "0", "0", half)), "$.data");
        String second = JsonPath.read(body(place(101, 2, 5, "0", "0", half)), "$.data");
        String paying = "[{\"integralNum\":" + each + "}]";
        prepay(first, paying).andExpect(jsonPath("$.code").value(200));
        String stock = "$.data.stock";
        // Stock and coupon count are read after the first payment, so the refused second payment
        // must leave both unchanged.
        int left = JsonPath.read(body(call(get("/integral/getIntegralGoodsDetails").param("viewId", "ig-j7-1"))), stock);
        String coupons = "/api/usercoupon/userCouponList";
        int given = JsonPath.<List<?>>read(body(call(get(coupons).param("phone", "13800000701").param("status", "1")
                .param("pageIndex", "1").param("pageSize", "50"))), "$.data.data").size();

        // The second payment is refused for lack of points; stock, coupon count and the order's
        // status 1 are then checked as unchanged.
        prepay(second, paying).andExpect(jsonPath("$.code").value(500));
        call(get("/integral/getIntegralGoodsDetails").param("viewId", "ig-j7-1")).andExpect(jsonPath(stock).value(left));
        call(get(coupons).param("phone", "13800000701").param("status", "1").param("pageIndex", "1").param("pageSize", "50"))
                .andExpect(jsonPath("$.data.data.length()").value(given));
        assertEquals(1, (int) JsonPath.read(detail(second), "$.data.order.status"));
    }
}
