package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * J7: a mini-program user's orders. User 701 (phone 13800000701) of tenant 1 orders the goods of stub-data.json
 * spu-j7-01 手冲咖啡豆 of shop 101: sku-j7-01a 250g at 58.5 (stock 10) and sku-j7-01b 1kg at 199 (stock 1). The order
 * service's stand-in prices and keeps the orders; they stay unpaid (paying is J8).
 */
@SpringBootTest
@AutoConfigureMockMvc
class OrdersTest {

    private static final String USER = "7010000001";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    @BeforeEach
    void signIn() {
        redis.opsForValue().set("token_open-j7", "tok-j7");
    }

    /** A request of the signed-in mini-program user 701 of tenant 1. */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        return request.header("platform", "mini").header("openId", "open-j7").header("token", "tok-j7")
                .header("userViewId", USER).header("tenantId", "1");
    }

    private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(mini(request));
    }

    private String body(ResultActions result) throws Exception {
        return result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    private static String goods(String sku, int num) {
        return "{\"goodsId\":\"" + sku + "\",\"num\":" + num + ",\"goodsType\":1}";
    }

    private ResultActions place(String payPrice, String deliveryFee, String... goods) throws Exception {
        return call(post("/api/order/insertOrders").contentType(MediaType.APPLICATION_JSON)
                .content("{\"shopId\":101,\"channelId\":18,\"type\":1,\"orderGoodsType\":1,\"deliveryType\":2,\"orderFrom\":1,"
                        + "\"payPrice\":" + payPrice + ",\"deliveryFee\":" + deliveryFee + ",\"remark\":\"少冰\","
                        + "\"goodsVoList\":[" + String.join(",", goods) + "]}"));
    }

    private String placed(String payPrice, String deliveryFee, String... goods) throws Exception {
        return JsonPath.read(body(place(payPrice, deliveryFee, goods).andExpect(jsonPath("$.code").value(200))), "$.data");
    }

    private ResultActions list(int type) throws Exception {
        return call(get("/api/order/getOrders").param("phone", "13800000701").param("tenantId", "1")
                .param("type", String.valueOf(type)).param("pageNo", "1").param("pageSize", "50"));
    }

    @Test
    void confirmPlaceListDetailAndCancel() throws Exception {
        call(post("/api/order/getOrderConfirm").contentType(MediaType.APPLICATION_JSON)
                .content("{\"goodsVoList\":[" + goods("sku-j7-01a", 2) + "," + goods("sku-j7-01b", 1) + "]}"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.goodsVoList[0].price").value(58.5))
                .andExpect(jsonPath("$.data.goodsVoList[1].price").value(199))
                .andExpect(jsonPath("$.data.shouldPayPrice").value(316.0));

        String viewId = placed("321", "5", goods("sku-j7-01a", 2), goods("sku-j7-01b", 1));

        String page = body(list(0).andExpect(jsonPath("$.code").value(200)));
        List<Integer> statuses = JsonPath.read(page, "$.data.pageData[?(@.viewId == '" + viewId + "')].status");
        assertEquals(List.of(1), statuses);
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

        call(post("/api/order/cancelOrder").param("orderViewId", viewId)).andExpect(jsonPath("$.code").value(200));
        call(get("/api/detail/getOrderDetail").param("orderViewId", viewId)).andExpect(jsonPath("$.data.order.status").value(755));
        assertEquals(0, ((List<?>) JsonPath.read(body(list(1)), "$.data.pageData[?(@.viewId == '" + viewId + "')]")).size());
    }

    @Test
    void goodsOffSaleUnknownOrBeyondStockAreRefused() throws Exception {
        call(post("/api/order/getOrderConfirm").contentType(MediaType.APPLICATION_JSON)
                .content("{\"goodsVoList\":[" + goods("sku-j7-01b", 2) + "]}"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("手冲咖啡豆 1kg库存不足"));
        place("58.5", "0", goods("sku-j7-nope", 1)).andExpect(jsonPath("$.code").value(500));
        place("0", "0", goods("sku-j7-01a", 0)).andExpect(jsonPath("$.code").value(500));
        place("0", "0").andExpect(jsonPath("$.code").value(500));
    }

    @Test
    void aPriceOtherThanTheConfirmedOneIsRefused() throws Exception {
        place("58", "0", goods("sku-j7-01a", 1)).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("订单金额已变化，请重新确认订单"));
    }

    @Test
    void onlyUnpaidOrdersAreCancelled() throws Exception {
        String viewId = placed("58.5", "0", goods("sku-j7-01a", 1));
        call(post("/api/order/cancelOrder").param("orderViewId", viewId)).andExpect(jsonPath("$.code").value(200));
        call(post("/api/order/cancelOrder").param("orderViewId", viewId)).andExpect(jsonPath("$.code").value(500));
        call(post("/api/order/cancelOrder").param("orderViewId", "so-1")).andExpect(jsonPath("$.code").value(500));
        call(post("/api/order/cancelOrder").param("orderViewId", "no-such-order")).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("订单不存在"));
    }

    @Test
    void anotherUsersPhoneIsRefused() throws Exception {
        call(get("/api/order/getOrders").param("phone", "13800000601").param("tenantId", "1").param("type", "0")
                .param("pageNo", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.code").value(402));
    }
}
