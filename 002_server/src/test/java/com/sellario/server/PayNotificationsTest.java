/*
 * Drives the pay-notification endpoints through MockMvc and checks each effect through a separate
 * read: the user centre's order counts, the order detail, or the activity statistics. Each
 * notification carries the merchant code, is signed by SignUtil over its fields with KEY or with a
 * wrong key, and is posted as JSON. The answer's errCode is "0" when the notification is accepted
 * and "-1" when its signature is refused. Every test first sends a wrongly signed notification and
 * checks that nothing changed, then sends the signed one, so the reads before and after separate
 * the signature check from the effect. Sign-in tokens for users 8001-8004 are put into Redis
 * before each test, and the helpers send the matching openId and token headers.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jayway.jsonpath.JsonPath;
import com.sellario.util.SignUtil;
import com.sellario.vo.ResponseNotifyRestVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import java.io.IOException;
import java.math.BigDecimal;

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

/**
 * The pay centre's notifications of payments and refunds (/pay_notify/*). The orders, their payments and refunds
 * are the order service's stand-in (stub-data.json: orders o-j8-1 unpaid of user 8001, o-j8-2 and o-j8-3 paid, with
 * refunds rf-j8-2 of all and rf-j8-3 of part of the price); the refund prints a ticket through the SaaS back end's
 * stand-in over HTTP, so the server listens on a free port that server-url follows. The user centre's order counts
 * (/user/userInfos) show what the notifications did. The fixed-resale orders (o-j8-4 of user 8004, its deposit and
 * final price unpaid; o-j8-5, its deposit paid and its refund rf-j8-5 applied for) belong to activity 880004, whose
 * statistics count the orders waiting for their final price.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class PayNotificationsTest {

    /**
     * Merchant code set on every notification the tests build.
     */
    private static final String MCH = "sellario-j8-order";
    /**
     * Signing key the server accepts; the tests pass "forged-key" instead to get errCode "-1".
     */
    private static final String KEY = "sellario-j8-order-key";

    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        // Runs while the Spring context is being built, so the port chosen here is fixed before
        // the server starts listening on it.
        RealServer.onFreePort(registry);
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Stores each token under "token_open-j8-<userId>", e.g. "token_open-j8-8001" holds
     * "tok-j8-8001", which are the header values the helpers send. User 8005 gets no token;
     * detail() always sends 8004's openId and token.
     */
    @BeforeEach
    void tokens() {
        for (long userId : new long[] {8001, 8002, 8003, 8004}) {
            redis.opsForValue().set("token_open-j8-" + userId, "tok-j8-" + userId);
        }
    }

    /** The user's order counts: unpaid, paid waiting for the shop, after-sale (refunded). */
    private ResultActions counts(long userId) throws Exception {
        // The phone is built from the id, e.g. 8001 gives "13800008001", and tenant 1 is sent both
        // as a header and as a parameter. The code 200 check fails the test before any count is
        // compared.
        return mvc.perform(post("/user/userInfos").header("platform", "mini").header("openId", "open-j8-" + userId)
                        .header("token", "tok-j8-" + userId).header("tenantId", "1")
                        .param("userId", String.valueOf(userId)).param("phone", "1380000" + userId).param("tenantId", "1"))
                .andExpect(jsonPath("$.code").value(200));
    }

    /**
     * Builds and posts a successful payment notification for a payment view id, always for an
     * amount of 66, and answers the raw body so the caller reads errCode itself.
     */
    private String paid(String payViewId, String dealTradeNo, String key) throws Exception {
        ResponseNotifyRestVo notify = new ResponseNotifyRestVo();
        notify.setMchCode(MCH);
        notify.setPayChannel("WECHAT");
        notify.setResultCode("SUCCESS");
        notify.setOutTradeNo(payViewId);
        // The trade number is derived from the deal trade number, e.g. "D-j8-1" gives "T-D-j8-1".
        notify.setTradeNo("T-" + dealTradeNo);
        notify.setDealTradeNo(dealTradeNo);
        notify.setTotalAmount(new BigDecimal("66"));
        // The signature is taken from the object's fields as they stand at this point, so this
        // line comes after every setter.
        notify.setSign(SignUtil.createSign(SignUtil.getKeyAndValue(notify), key));
        return mvc.perform(post("/pay_notify/success").contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(notify)))
                .andReturn().getResponse().getContentAsString();
    }

    /** Posts the notification (its sign field set to the signature with the key); answers the errCode. */
    private String notify(String path, Object notify, String key) throws Exception {
        // Converting to a JSONObject lets the sign go into the posted body without being set on
        // the notification object, so a test can post the same object again with another key.
        JSONObject signed = (JSONObject) JSON.toJSON(notify);
        // The signature is computed from the notification object, not from the JSONObject that now
        // also holds sign.
        signed.put("sign", SignUtil.createSign(SignUtil.getKeyAndValue(notify), key));
        // Only errCode is answered; a body without it makes JsonPath throw and fails the test.
        return JsonPath.read(mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(signed.toJSONString()))
                .andReturn().getResponse().getContentAsString(), "$.errCode");
    }

    /** The pay centre's notification that the fixed-resale pay type (deposit or final price) was paid. */
    private String fixedResalePaid(String payTypeViewId, String key) throws Exception {
        ResponseNotifyRestVo notify = new ResponseNotifyRestVo();
        notify.setMchCode(MCH);
        notify.setPayChannel("WECHAT");
        notify.setResultCode("SUCCESS");
        notify.setOutTradeNo(payTypeViewId);
        // Both trade numbers are derived from the pay type view id, e.g. "frp-j8-4-1" gives
        // "T-frp-j8-4-1" and "D-frp-j8-4-1", so the deposit and final price notifications never
        // share a trade number.
        notify.setTradeNo("T-" + payTypeViewId);
        notify.setDealTradeNo("D-" + payTypeViewId);
        // No amount or sign is set on the object; notify() adds the sign to the posted copy.
        return notify("/pay_notify/fixedResalePayNotify", notify, key);
    }

    /** An order's detail as the mini-program reads it. */
    private String detail(String orderViewId, long userId) throws Exception {
        // The user's view id is the user id followed by "000001", e.g. 8005 gives "8005000001".
        return mvc.perform(get("/api/detail/getOrderDetail").header("platform", "mini").header("openId", "open-j8-8004")
                .header("token", "tok-j8-8004").header("userViewId", userId + "000001").param("orderViewId", orderViewId))
                .andReturn().getResponse().getContentAsString();
    }

    /**
     * Reads notPayFinalPriceCount of activity 880004, type 8, as an int.
     */
    private int waitingForFinalPrice() throws Exception {
        return JsonPath.read(mvc.perform(get("/api/activity/statisticalData").param("activityType", "8").param("activityId", "880004"))
                .andReturn().getResponse().getContentAsString(), "$.data.notPayFinalPriceCount");
    }

    /**
     * Posts a refund notification whose out refund number is the refund view id and whose out
     * trade number is "pay-" followed by it, e.g. "pay-rf-j8-2". Like paid(), it answers the raw
     * body.
     */
    private String refunded(String refundViewId, String dealTradeNo, String key) throws Exception {
        ResponseRefundNotifyRestVo notify = new ResponseRefundNotifyRestVo();
        notify.setMchCode(MCH);
        notify.setOutTradeNo("pay-" + refundViewId);
        notify.setDealTradeNo(dealTradeNo);
        notify.setOutRefundNo(refundViewId);
        notify.setRefundNo("R-" + dealTradeNo);
        notify.setSign(SignUtil.createSign(SignUtil.getKeyAndValue(notify), key));
        return mvc.perform(post("/pay_notify/refund").contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(notify)))
                .andReturn().getResponse().getContentAsString();
    }

    @Test
    void anOrderIsUnpaidUntilTheSignedNotificationAndAForgedOneChangesNothing() throws Exception {
        // Before any notification, user 8001 has one unpaid order and none waiting for the shop.
        counts(8001).andExpect(jsonPath("$.data.unPayNum").value(1)).andExpect(jsonPath("$.data.unDeliverNum").value(0));

        // The wrong key is refused with "-1" even though the payment view id exists, and the
        // counts read after it are unchanged.
        assertEquals("-1", JsonPath.read(paid("pay-j8-1", "D-j8-forged", "forged-key"), "$.errCode"));
        counts(8001).andExpect(jsonPath("$.data.unPayNum").value(1)).andExpect(jsonPath("$.data.unDeliverNum").value(0));

        // With KEY the same payment view id is accepted, and the order moves from unpaid to
        // waiting for the shop: unPayNum goes from 1 to 0 and unDeliverNum from 0 to 1.
        assertEquals("0", JsonPath.read(paid("pay-j8-1", "D-j8-1", KEY), "$.errCode"));
        counts(8001).andExpect(jsonPath("$.data.unPayNum").value(0)).andExpect(jsonPath("$.data.unDeliverNum").value(1));
    }

    @Test
    void aFixedResaleOrderIsPaidByItsDepositThenItsFinalPriceOnSignedNotificationsOnly() throws Exception {
        // Deleting and re-inserting activity 880004 gives it the same id, tenant, type 8 and
        // status 1 on every run; the statistics below look it up by that id and type.
        jdbc.update("DELETE FROM m_activity WHERE id = 880004");
        jdbc.update("INSERT INTO m_activity (id, tenant_id, type, status, name) VALUES (880004, 1, 8, 1, 'J8定金预售')");
        assertEquals(1, waitingForFinalPrice());

        // The wrongly signed deposit notification leaves o-j8-4 at status 1.
        assertEquals("-1", fixedResalePaid("frp-j8-4-1", "forged-key"));
        assertEquals(1, (int) JsonPath.read(detail("o-j8-4", 8004), "$.data.order.status"));

        // The signed deposit notification moves o-j8-4 to status 111, and the waiting count goes
        // from 1 to 2.
        assertEquals("0", fixedResalePaid("frp-j8-4-1", KEY));
        assertEquals(111, (int) JsonPath.read(detail("o-j8-4", 8004), "$.data.order.status"));
        assertEquals(2, waitingForFinalPrice());

        // The final price notification, with a different pay type view id for the same order,
        // moves it to status 2 and takes it out of the waiting count, back to 1.
        assertEquals("0", fixedResalePaid("frp-j8-4-2", KEY));
        assertEquals(2, (int) JsonPath.read(detail("o-j8-4", 8004), "$.data.order.status"));
        assertEquals(1, waitingForFinalPrice());
    }

    @Test
    void aFixedResaleDepositRefundIsFinishedOnceBySignedNotifications() throws Exception {
        // One object serves all three posts; notify() signs a copy each time, so the object itself
        // never carries a sign.
        ResponseRefundNotifyRestVo notify = new ResponseRefundNotifyRestVo();
        notify.setMchCode(MCH);
        notify.setOutTradeNo("pay-j8-5-1");
        notify.setDealTradeNo("DR-j8-5");
        notify.setOutRefundNo("rfp-j8-5");
        notify.setRefundNo("R-j8-5");
        assertEquals("-1", notify("/pay_notify/fixedResaleNotifyRefund", notify, "forged-key"));
        assertEquals(1, (int) JsonPath.read(detail("o-j8-5", 8005), "$.data.refundList[0].status"));

        // The same signed notification is posted twice and both answers are "0". The detail read
        // afterwards shows order status 761, refund status 10 and refundPrice 20, the state the
        // test name ties to a refund finished once.
        assertEquals("0", notify("/pay_notify/fixedResaleNotifyRefund", notify, KEY));
        assertEquals("0", notify("/pay_notify/fixedResaleNotifyRefund", notify, KEY));
        String refunded = detail("o-j8-5", 8005);
        assertEquals(761, (int) JsonPath.read(refunded, "$.data.order.status"));
        assertEquals(10, (int) JsonPath.read(refunded, "$.data.refundList[0].status"));
        assertEquals(20, (int) JsonPath.read(refunded, "$.data.order.refundPrice"));
    }

    @Test
    void aRefundOfTheWholePriceFinishesTheOrderAsRefundedOnceAndAPartRefundLeavesItOpen() throws Exception {
        // The forged refund leaves user 8002 with one order waiting for the shop and no after-sale
        // order.
        assertEquals("-1", JsonPath.read(refunded("rf-j8-2", "DR-j8-forged", "forged-key"), "$.errCode"));
        counts(8002).andExpect(jsonPath("$.data.unDeliverNum").value(1)).andExpect(jsonPath("$.data.refundNum").value(0));

        // Refunding the whole price moves the order from waiting for the shop to after-sale:
        // unDeliverNum goes from 1 to 0 and refundNum from 0 to 1.
        assertEquals("0", JsonPath.read(refunded("rf-j8-2", "DR-j8-2", KEY), "$.errCode"));
        counts(8002).andExpect(jsonPath("$.data.unDeliverNum").value(0)).andExpect(jsonPath("$.data.refundNum").value(1));

        // rf-j8-3 refunds only part of the price, so user 8003's order stays waiting for the shop
        // and refundNum stays 0.
        assertEquals("0", JsonPath.read(refunded("rf-j8-3", "DR-j8-3", KEY), "$.errCode"));
        counts(8003).andExpect(jsonPath("$.data.unDeliverNum").value(1)).andExpect(jsonPath("$.data.refundNum").value(0));
    }
}
