package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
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
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * J8: the pay centre's notifications of payments and refunds (/pay_notify/*). The orders, their payments and refunds
 * are the order service's stand-in (stub-data.json: orders o-j8-1 unpaid of user 8001, o-j8-2 and o-j8-3 paid, with
 * refunds rf-j8-2 of all and rf-j8-3 of part of the price); the refund prints a ticket through the SaaS back end's
 * stand-in over HTTP, so the server listens on a free port that server-url follows. The user centre's order counts
 * (/user/userInfos) show what the notifications did.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class PayNotificationsTest {

    private static final String MCH = "sellario-j8-order";
    private static final String KEY = "sellario-j8-order-key";

    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    @BeforeEach
    void tokens() {
        for (long userId : new long[] {8001, 8002, 8003}) {
            redis.opsForValue().set("token_open-j8-" + userId, "tok-j8-" + userId);
        }
    }

    /** The user's order counts: unpaid, paid waiting for the shop, after-sale (refunded). */
    private ResultActions counts(long userId) throws Exception {
        return mvc.perform(post("/user/userInfos").header("platform", "mini").header("openId", "open-j8-" + userId)
                        .header("token", "tok-j8-" + userId).header("tenantId", "1")
                        .param("userId", String.valueOf(userId)).param("phone", "1380000" + userId).param("tenantId", "1"))
                .andExpect(jsonPath("$.code").value(200));
    }

    private String paid(String payViewId, String dealTradeNo, String key) throws Exception {
        ResponseNotifyRestVo notify = new ResponseNotifyRestVo();
        notify.setMchCode(MCH);
        notify.setPayChannel("WECHAT");
        notify.setResultCode("SUCCESS");
        notify.setOutTradeNo(payViewId);
        notify.setTradeNo("T-" + dealTradeNo);
        notify.setDealTradeNo(dealTradeNo);
        notify.setTotalAmount(new BigDecimal("66"));
        notify.setSign(SignUtil.createSign(SignUtil.getKeyAndValue(notify), key));
        return mvc.perform(post("/pay_notify/success").contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(notify)))
                .andReturn().getResponse().getContentAsString();
    }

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
        counts(8001).andExpect(jsonPath("$.data.unPayNum").value(1)).andExpect(jsonPath("$.data.unDeliverNum").value(0));

        assertEquals("-1", JsonPath.read(paid("pay-j8-1", "D-j8-forged", "forged-key"), "$.errCode"));
        counts(8001).andExpect(jsonPath("$.data.unPayNum").value(1)).andExpect(jsonPath("$.data.unDeliverNum").value(0));

        assertEquals("0", JsonPath.read(paid("pay-j8-1", "D-j8-1", KEY), "$.errCode"));
        counts(8001).andExpect(jsonPath("$.data.unPayNum").value(0)).andExpect(jsonPath("$.data.unDeliverNum").value(1));
    }

    @Test
    void aRefundOfTheWholePriceFinishesTheOrderAsRefundedOnceAndAPartRefundLeavesItOpen() throws Exception {
        assertEquals("-1", JsonPath.read(refunded("rf-j8-2", "DR-j8-forged", "forged-key"), "$.errCode"));
        counts(8002).andExpect(jsonPath("$.data.unDeliverNum").value(1)).andExpect(jsonPath("$.data.refundNum").value(0));

        assertEquals("0", JsonPath.read(refunded("rf-j8-2", "DR-j8-2", KEY), "$.errCode"));
        counts(8002).andExpect(jsonPath("$.data.unDeliverNum").value(0)).andExpect(jsonPath("$.data.refundNum").value(1));

        assertEquals("0", JsonPath.read(refunded("rf-j8-3", "DR-j8-3", KEY), "$.errCode"));
        counts(8003).andExpect(jsonPath("$.data.unDeliverNum").value(1)).andExpect(jsonPath("$.data.refundNum").value(0));
    }
}
