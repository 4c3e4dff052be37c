/*
 * Drives the server's Douyin endpoints over MockMvc against a context bound to a free port, and
 * checks the results in JSON answers, Redis and the database. Helpers post sign-ins, order pushes,
 * signed pay callbacks and pay notifications, and call DYService directly for refunds. Each test
 * that needs a signed-in user calls token first and passes the returned token with matching openId
 * headers. The trade test uses a fresh out order number, and the recharge test resets its own
 * rows, so repeated runs start from the same state.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import cn.hutool.crypto.digest.DigestUtil;
import com.alibaba.fastjson.JSON;
import com.base.server.common.constants.Result;
import com.jayway.jsonpath.JsonPath;
import com.sellario.productOrder.dto.douyin.PayDYDto;
import com.sellario.productOrder.dto.douyin.RefundDYDto;
import com.sellario.server.service.serviceimpl.douying.DYUserServiceImpl;
import com.sellario.service.douying.DYService;
import com.sellario.stubs.product.DouYingServiceStub;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * Douyin mini-program. The tt.login code is exchanged at Douyin (stand-in at douying.api-host) with the tenant's
 * app secret for the user's open id; the token stored in Redis at sign-in lets the user through the interceptor. A
 * paid order is pushed to Douyin's order centre for the user's open id, with the app's access token. An order placed by
 * user 2103 (dy-open-j21-03) is paid by Douyin's notification; the order service's Douyin payments (stand-in) stay unpaid
 * until Douyin's pay callback, signed with the app's token, reaches /api/dy/paycallback, and are refunded once. A
 * stored-value card recharged through Douyin is credited by Douyin's notification.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class DouyinTest {

    /**
     * App id sent at sign-in and written as appid into every callback and notification message;
     * signing in with any other app id is refused.
     */
    private static final String APP = "dy-j21-mini";

    /**
     * Spring runs this before the context is built, so whatever RealServer.onFreePort registers is
     * already set when the DEFINED_PORT server starts.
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
    private DYUserServiceImpl dyUserService;

    @Autowired
    private DYService dyService;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Decodes the body as UTF-8 explicitly, because MockMvc otherwise falls back to ISO-8859-1 and
     * the Chinese messages compared in the tests would not match.
     */
    private String call(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * Signs in for tenant 1 with an empty anonymousCode and returns the raw JSON, so callers can
     * read either $.data.token or $.code.
     */
    private String token(String code) throws Exception {
        return call(post("/api/dy/getToken").header("tenantId", "1").param("code", code).param("appId", APP)
                .param("anonymousCode", ""));
    }

    /**
     * Sends no tenant, user or token headers; the answer's data is true when the push went through
     * and false otherwise.
     */
    private String push(String orderViewId) throws Exception {
        return call(post("/api/dy/pushOrder").param("orderViewId", orderViewId));
    }

    /** Douyin's pay callback of the trade, signed with the token; answers its err_no. */
    private int payCallback(String outOrderNo, int totalAmount, String token) throws Exception {
        // The message is built by hand as a JSON string; payment_order_no is the out order number
        // prefixed with N.
        String msg = "{\"appid\":\"" + APP + "\",\"cp_orderno\":\"" + outOrderNo + "\",\"total_amount\":" + totalAmount
                + ",\"status\":\"SUCCESS\",\"payment_order_no\":\"N" + outOrderNo + "\"}";
        // The signature is the SHA-1 hex of token, timestamp, nonce and msg, sorted as strings and
        // joined. The timestamp and nonce sent as parameters must be exactly the ones signed here,
        // or the hash cannot match on the server side.
        String[] signed = {token, "1700000001", "nonce-j21", msg};
        Arrays.sort(signed);
        return JsonPath.read(call(post("/api/dy/paycallback").param("timestamp", "1700000001").param("nonce", "nonce-j21")
                .param("type", "payment").param("msg", msg).param("msg_signature", DigestUtil.sha1Hex(String.join("", signed)))), "$.err_no");
    }

    /** Douyin's notification that the trade of the kind (cp_extra) was paid; answers its err_no. */
    private int paidNotification(String outOrderNo, String cpExtra, int totalAmount) throws Exception {
        // Amounts are in hundredths: the order test pairs a payPrice of 58.5 with 5850, and the
        // recharge test pairs 88 with 8800.
        String msg = "{\"appid\":\"" + APP + "\",\"cp_orderno\":\"" + outOrderNo + "\",\"cp_extra\":\"" + cpExtra + "\",\"way\":\"1\","
                + "\"total_amount\":" + totalAmount + ",\"payment_order_no\":\"N" + outOrderNo + "\"}";
        // msg is sent as a JSON string with its quotes escaped by JSON.toJSONString, not as a
        // nested object.
        return JsonPath.read(call(post("/pay-dy-notify/success").contentType(MediaType.APPLICATION_JSON)
                .content("{\"type\":\"payment\",\"msg\":" + JSON.toJSONString(msg) + "}")), "$.err_no");
    }

    /**
     * total_amount is fixed at 1000 to match the only trade refunded here, and the refund runs for
     * tenant 1.
     */
    private Result refund(String outOrderNo, String refundNo, int amount) {
        RefundDYDto refund = new RefundDYDto();
        refund.setOut_order_no(outOrderNo);
        refund.setOut_refund_no(refundNo);
        refund.setRefund_amount(amount);
        refund.setTotal_amount(1000);
        return dyService.dyRefundPay(refund, 1L);
    }

    @Test
    void aPlacedOrderIsPaidByDouyinsNotification() throws Exception {
        // User 2103 signs in first, so the token, openId and userViewId headers below all belong
        // to the same user.
        String token = JsonPath.read(token("dy-code-j21-03"), "$.data.token");
        String placed = call(post("/api/order/insertOrders").header("platform", "mini").header("openId", "dy-open-j21-03")
                .header("token", token).header("userViewId", "2103000001").header("tenantId", "1").contentType(MediaType.APPLICATION_JSON)
                .content("{\"shopId\":101,\"channelId\":18,\"type\":1,\"orderGoodsType\":1,\"deliveryType\":2,\"orderFrom\":1,"
                        + "\"payPrice\":58.5,\"deliveryFee\":0,\"goodsVoList\":[{\"goodsId\":\"sku-j7-01a\",\"num\":1,\"goodsType\":1}]}"));
        String viewId = JsonPath.read(placed, "$.data");
        String detail = "/api/detail/getOrderDetail?orderViewId=" + viewId;
        // Status 1 is the placed, unpaid order.
        assertEquals(1, (int) JsonPath.read(call(get(detail).header("platform", "mini").header("openId", "dy-open-j21-03")
                .header("token", token).header("userViewId", "2103000001")), "$.data.order.status"));

        // cp_extra 1 marks an order payment; 5850 is the 58.5 payPrice times 100. The status then
        // moves from 1 to 2.
        assertEquals(0, paidNotification(viewId, "1", 5850));
        assertEquals(2, (int) JsonPath.read(call(get(detail).header("platform", "mini").header("openId", "dy-open-j21-03")
                .header("token", token).header("userViewId", "2103000001")), "$.data.order.status"));
    }

    @Test
    void aDouyinRechargeIsCreditedByDouyinsNotificationAndAnEmptyOneIsRefused() throws Exception {
        // The card config and the card account of user 2103 are recreated with a zero balance, so
        // the credit checked below is the only money on the card.
        jdbc.update("DELETE FROM m_card_config WHERE id = 2103");
        jdbc.update("INSERT INTO m_card_config (id, tenant_id, view_id, card_name) VALUES (2103, 1, 'vip-type-2103', '储值卡')");
        jdbc.update("DELETE FROM m_user_card_account WHERE user_id = 2103");
        jdbc.update("INSERT INTO m_user_card_account (tenant_id, user_id, card_no, vip_type_id, account, pay_amount, give_amount, "
                + "card_type, cardholder) VALUES (1, 2103, 'J21-2103', 2103, 0, 0, 0, 1, '持卡人')");
        String token = JsonPath.read(token("dy-code-j21-03"), "$.data.token");
        RequestBuilder recharge = post("/user/recharge").header("platform", "mini").header("openId", "dy-open-j21-03").header("token", token)
                .header("tenantId", "1").param("userId", "2103").param("money", "88").param("cardNo", "J21-2103").param("vipType", "2103")
                .param("payCode", "234");
        String answer = call(recharge);
        assertEquals(200, (int) JsonPath.read(answer, "$.code"));
        // The Douyin order id sits under data.data. The notification must carry
        // DouYingServiceStub.outOrderNo(orderId), not the order id itself.
        String orderId = JsonPath.read(answer, "$.data.data.order_id");
        assertTrue(orderId.startsWith("dy"));
        String account = "SELECT account FROM m_user_card_account WHERE card_no = 'J21-2103'";
        // Placing the recharge alone credits nothing; the balance stays 0 until the notification
        // arrives.
        assertEquals(0, BigDecimal.ZERO.compareTo(jdbc.queryForObject(account, BigDecimal.class)));
        // cp_extra 4 marks a recharge; 8800 credits 88 to the card.
        assertEquals(0, paidNotification(DouYingServiceStub.outOrderNo(orderId), "4", 8800));
        assertEquals(0, new BigDecimal("88").compareTo(jdbc.queryForObject(account, BigDecimal.class)));

        // A recharge of 0 is answered with the failure message and has no order to notify.
        String empty = call(post("/user/recharge").header("platform", "mini").header("openId", "dy-open-j21-03").header("token", token)
                .header("tenantId", "1").param("userId", "2103").param("money", "0").param("cardNo", "J21-2103").param("vipType", "2103")
                .param("payCode", "234"));
        assertEquals("支付失败", JsonPath.read(empty, "$.msg"));
    }

    @Test
    void aDouyinTradeIsPaidOnlyByASignedCallbackAndRefundedOnceUpToItsPrice() throws Exception {
        // The nanoTime suffix keeps the out order number new on every run, so trades and refunds
        // from earlier runs cannot match it.
        String outOrderNo = "dy-j21-trade-" + System.nanoTime();
        PayDYDto pay = new PayDYDto();
        pay.setApp_id(APP);
        pay.setOut_order_no(outOrderNo);
        pay.setTotal_amount(1000);
        pay.setSubject("J21");
        pay.setBody("J21");
        pay.setCp_extra("4");
        // dyPay only registers the trade; it stays unpaid here.
        assertEquals(200, dyService.dyPay(pay).getCode());
        // A refund before any paid callback is refused.
        assertEquals("抖音退款失败", refund(outOrderNo, "r1", 600).getMsg());

        // A forged token gives a different hash and err_no 1. The right token with 900 instead of
        // the trade's 1000 is also refused, so only the third callback, with both the right token
        // and the right amount, pays the trade.
        assertEquals(1, payCallback(outOrderNo, 1000, "forged-token"));
        assertEquals(1, payCallback(outOrderNo, 900, "sellario-douyin-token"));
        assertEquals(0, payCallback(outOrderNo, 1000, "sellario-douyin-token"));

        // Refunds share the trade's 1000. r1 for 600 succeeds. Reusing r1, even for 100, is
        // refused. r2 for 500 is refused because 600 + 500 exceeds 1000, while r2 for 400 brings
        // the total to exactly 1000 and succeeds.
        assertEquals("抖音退款成功", refund(outOrderNo, "r1", 600).getMsg());
        assertEquals("抖音退款失败", refund(outOrderNo, "r1", 100).getMsg());
        assertEquals("抖音退款失败", refund(outOrderNo, "r2", 500).getMsg());
        assertEquals("抖音退款成功", refund(outOrderNo, "r2", 400).getMsg());
    }

    @Test
    void userSignsInWithCodeAndItsTokenPassesTheInterceptor() throws Exception {
        // Code dy-code-j21-01 signs in as open id dy-open-j21-01, and its token is stored in Redis
        // under token_ plus the open id.
        String signIn = token("dy-code-j21-01");
        assertEquals(200, (int) JsonPath.read(signIn, "$.code"));
        assertEquals("dy-open-j21-01", JsonPath.read(signIn, "$.data.openId"));
        String token = JsonPath.read(signIn, "$.data.token");
        assertEquals(token, redis.opsForValue().get("token_dy-open-j21-01"));

        // A null forwarded URL means the interceptor let the request through; a token that differs
        // from the stored one is forwarded to /error/login instead.
        mvc.perform(get("/static/index.html").header("platform", "mini").header("openId", "dy-open-j21-01").header("token", token))
                .andExpect(forwardedUrl(null));
        mvc.perform(get("/static/index.html").header("platform", "mini").header("openId", "dy-open-j21-01").header("token", "other"))
                .andExpect(forwardedUrl("/error/login"));

        // Signing in again issues a new token and overwrites the stored one.
        String again = JsonPath.read(token("dy-code-j21-01"), "$.data.token");
        assertNotEquals(token, again);
        assertEquals(again, redis.opsForValue().get("token_dy-open-j21-01"));

        // getOpenId returns Douyin's session under data.data, with openid and unionid, next to the
        // industry value.
        String session = call(get("/api/dy/getOpenId").header("tenantId", "1").param("code", "dy-code-j21-01").param("appId", APP)
                .param("anonymousCode", ""));
        assertEquals("dy-open-j21-01", JsonPath.read(session, "$.data.data.openid"));
        assertEquals("dy-union-j21-01", JsonPath.read(session, "$.data.data.unionid"));
        assertEquals(1, (int) JsonPath.read(session, "$.data.industry"));
    }

    @Test
    void unknownCodeOrAppGetsNoToken() throws Exception {
        // An unknown code and a known code sent with another app id both get code 500.
        assertEquals(500, (int) JsonPath.read(token("dy-code-unknown"), "$.code"));
        assertEquals(500, (int) JsonPath.read(call(post("/api/dy/getToken").header("tenantId", "1").param("code", "dy-code-j21-01")
                .param("appId", "dy-other-app").param("anonymousCode", "")), "$.code"));
        // A failed sign-in must not store a token under a null open id.
        assertFalse(redis.hasKey("token_null"));
        // For an unknown code, getOpenId passes Douyin's own error number back under data.err_no
        // instead of failing.
        String session = call(get("/api/dy/getOpenId").header("tenantId", "1").param("code", "dy-code-unknown").param("appId", APP)
                .param("anonymousCode", ""));
        assertEquals(40018, (int) JsonPath.read(session, "$.data.err_no"));
    }

    @Test
    void paidOrderIsPushedForItsUserWithTheAppsAccessToken() throws Exception {
        // With the cached access token removed, the push answers false.
        redis.delete("DY_Access_Token");
        assertEquals(false, JsonPath.read(push("dy-j21-1"), "$.data"));

        // Fetching the app's access token first lets the same push for order dy-j21-1 succeed.
        dyUserService.getAccessToken(APP);
        String pushed = push("dy-j21-1");
        assertEquals(200, (int) JsonPath.read(pushed, "$.code"));
        assertEquals(true, JsonPath.read(pushed, "$.data"));
        // the order's user is known to another app only
        assertEquals(false, JsonPath.read(push("dy-j21-2"), "$.data"));
    }
}
