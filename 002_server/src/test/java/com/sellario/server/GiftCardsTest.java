package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.jayway.jsonpath.JsonPath;
import com.sellario.dto.AddGiftCardDto;
import com.sellario.dto.PetCardChangeAmountToMongoDTO;
import com.sellario.service.GiftCardService;
import com.sellario.stubs.pay.PayCentreStub;
import com.sellario.util.SignUtil;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.ResponseNotifyRestVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * J12: gift cards and balances. The admin (the SaaS back end, over Dubbo) sets up a card for shops of tenant 1; a
 * mini-program user (1201, 1202 of stub-data.json) buys it through the pay centre's stand-in over HTTP, the card is
 * owned only once the pay centre's signed notification reaches /pay_notify/giftCardPayNotify; then it is activated
 * by the buyer or by the friend it was given to, and spent in its shops with a dynamic code. The older gift cards
 * (m_user_giftcard) are given, received and recharged into the gift-card account.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class GiftCardsTest {

    private static final String PAY_KEY = "sellario-deposit-key-1";

    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            registry.add("server.port", () -> port);
        }
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private PayCentreStub payCentre;

    @Autowired
    private GiftCardService adminGiftCards;

    @Autowired
    private MongoTemplate mongo;

    private String cardViewId;

    /** The admin's card: 100 yuan, valid one year, for the shops 101 (Hangzhou) and 201 (Shanghai), on sale. */
    @BeforeEach
    void adminSetsUpACard() {
        jdbc.update("DELETE FROM gift_card_img WHERE card_id IN (SELECT view_id FROM gift_card_info WHERE name LIKE 'J12%')");
        jdbc.update("DELETE FROM gift_card_shop WHERE card_id IN (SELECT view_id FROM gift_card_info WHERE name LIKE 'J12%')");
        jdbc.update("DELETE FROM gift_card_info WHERE name LIKE 'J12%'");
        jdbc.update("DELETE FROM gift_card_classity WHERE name LIKE 'J12%'");
        jdbc.update("DELETE FROM gift_card_user WHERE user_id IN (1201, 1202) OR buy_user_id IN (1201, 1202)");
        jdbc.update("DELETE FROM gift_card_purchase_record WHERE user_id IN (1201, 1202)");
        jdbc.update("DELETE FROM gift_card_consum_record WHERE user_id IN (1201, 1202)");
        for (String openId : new String[] {"open-1201", "open-1202"}) {
            redis.opsForValue().set("token_" + openId, "tok-" + openId);
        }

        Object classity = adminGiftCards.addGiftCardClassity(1L, "J12节日卡").getData();
        String classifyId = JsonPath.read(JSON.toJSONString(classity), "$.viewId");
        assertEquals(700, adminGiftCards.addGiftCardClassity(1L, "J12节日卡").getCode());
        AddGiftCardDto card = new AddGiftCardDto();
        card.setTenantId(1L);
        card.setName("J12百元卡");
        card.setClassifyId(classifyId);
        card.setMoney(new BigDecimal("100"));
        card.setRemark("全场通用");
        card.setValidityYear(1);
        card.setImgList(List.of("https://img.sellario.local/j12/card.png"));
        card.setShopIdList(List.of(101L, 201L));
        assertEquals(200, adminGiftCards.addGiftCard(card).getCode());
        cardViewId = jdbc.queryForObject("SELECT view_id FROM gift_card_info WHERE name = 'J12百元卡'", String.class);
        adminGiftCards.batchUpdateStatus(1L, cardViewId, 1);
    }

    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request, long userId) {
        String openId = "open-" + userId;
        return request.header("platform", "mini").header("openId", openId).header("token", "tok-" + openId)
                .header("tenantId", "1").header("userId", String.valueOf(userId));
    }

    /** The user places the order; answers the user's card (G0...) and the order the pay centre holds unpaid. */
    private String[] placeOrder(long userId) throws Exception {
        String answer = mvc.perform(mini(post("/api/giftCardUser/placeOrder"), userId).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"viewId\":\"" + cardViewId + "\",\"amount\":100,\"imgUrl\":\"https://img.sellario.local/j12/card.png\"}"))
                .andExpect(jsonPath("$.code").value(200))
                .andReturn().getResponse().getContentAsString();
        String userCardId = JsonPath.read(answer, "$.data.cardId");
        assertTrue(JsonPath.<String>read(answer, "$.data.packageValue").startsWith("prepay_id="));
        String orderId = jdbc.queryForObject("SELECT view_id FROM gift_card_purchase_record WHERE user_card_id = ?", String.class, userCardId);
        return new String[] {userCardId, orderId};
    }

    private RequestCreateOrderVo payOrder(String orderId) {
        return payCentre.orders().stream().filter(o -> orderId.equals(o.getOutTradeNo())).findFirst().orElseThrow();
    }

    /** The pay centre tells the server the order was paid, signed with the key given. */
    private String notifyPaid(RequestCreateOrderVo order, String key) throws Exception {
        ResponseNotifyRestVo notify = new ResponseNotifyRestVo();
        notify.setMchCode(order.getMchCode());
        notify.setPayChannel(order.getPayChannel());
        notify.setResultCode("SUCCESS");
        notify.setOutTradeNo(order.getOutTradeNo());
        notify.setTradeNo("T" + order.getOutTradeNo());
        notify.setDealTradeNo("D" + order.getOutTradeNo());
        notify.setTotalAmount(order.getTotalAmount());
        notify.setSign(SignUtil.createSign(SignUtil.getKeyAndValue(notify), key));
        String answer = mvc.perform(post("/pay_notify/giftCardPayNotify").contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(notify)))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(answer, "$.errCode");
    }

    private String boughtAndPaid(long userId) throws Exception {
        String[] bought = placeOrder(userId);
        assertEquals("0", notifyPaid(payOrder(bought[1]), PAY_KEY));
        return bought[0];
    }

    private String qrCode(long userId, String userCardId) throws Exception {
        String answer = mvc.perform(mini(get("/api/giftCardUser/getQrCode"), userId).param("cardId", userCardId))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(JsonPath.<String>read(answer, "$.data.code"), "$.qrCode");
    }

    private MockHttpServletRequestBuilder spend(long userId, String code, String amount, long shopId) {
        return mini(get("/api/giftCardUser/payByQrCode"), userId).param("amount", amount).param("code", code)
                .param("shopId", String.valueOf(shopId)).param("remark", "J12");
    }

    @Test
    void cardIsOwnedOnlyAfterTheSignedPayNotifyThenActivatedAndSpentInItsShop() throws Exception {
        mvc.perform(mini(get("/api/giftCardUser/giftCardList"), 1201))
                .andExpect(jsonPath("$.data[?(@.classifyName == 'J12节日卡')].giftCardVoList[0].viewId").value(cardViewId))
                .andExpect(jsonPath("$.data[?(@.classifyName == 'J12节日卡')].giftCardVoList[0].city").value("上海/杭州"))
                .andExpect(jsonPath("$.data[?(@.classifyName == 'J12节日卡')].giftCardVoList[0].money").value(100.0));

        String[] bought = placeOrder(1201);
        RequestCreateOrderVo order = payOrder(bought[1]);
        assertEquals("sellario-deposit-1", order.getMchCode());
        assertTrue(order.getPayNotifyUrl().endsWith("/pay_notify/giftCardPayNotify"));
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardList"), 1201)).andExpect(jsonPath("$.data.length()").value(0));

        assertEquals("-1", notifyPaid(order, "forged-key"));
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardList"), 1201)).andExpect(jsonPath("$.data.length()").value(0));

        assertEquals("0", notifyPaid(order, PAY_KEY));
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardList"), 1201))
                .andExpect(jsonPath("$.data[0].viewId").value(bought[0]))
                .andExpect(jsonPath("$.data[0].status").value(1))
                .andExpect(jsonPath("$.data[0].balance").value(100.0));
        PetCardChangeAmountToMongoDTO sale = mongo.findOne(new Query(Criteria.where("orderId").is(bought[1])), PetCardChangeAmountToMongoDTO.class);
        assertNotNull(sale);
        assertEquals(0, new BigDecimal("100").compareTo(sale.getPrice()));

        mvc.perform(mini(get("/api/giftCardUser/activationGiftCard"), 1201).param("viewId", bought[0]))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.status").value(2));
        mvc.perform(mini(get("/api/giftCardUser/payList"), 1201).param("shopId", "101"))
                .andExpect(jsonPath("$.data[0].viewId").value(bought[0])).andExpect(jsonPath("$.data[0].balance").value(100.0));

        mvc.perform(spend(1201, qrCode(1201, bought[0]), "30", 101))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.beforeBalance").value(100.0))
                .andExpect(jsonPath("$.data.afterBalance").value(70.0));
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardRecord"), 1201).param("viewId", bought[0])
                        .param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(2));
        mvc.perform(mini(post("/accountBalance/accountBalance"), 1201))
                .andExpect(jsonPath("$.data.totalAccount").value(120.0))
                .andExpect(jsonPath("$.data.giftCardUserList[0].balance").value(70.0));
    }
}
