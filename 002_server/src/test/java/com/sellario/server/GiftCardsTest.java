/*
 * Exercises the gift card, gift certificate and balance flows of tenant 1 over MockMvc, checking
 * results through the HTTP answers, JDBC, Mongo and the admin GiftCardService. Before each test,
 * rows of users 1201 and 1202 and of cards named J12 are cleared, their Redis tokens are seeded,
 * and a fresh on-sale card is created whose view id every test uses. The helpers chain together:
 * placeOrder creates an unpaid order, payOrder finds it among the orders the pay centre recorded,
 * and notifyPaid posts the signed notification. boughtAndPaid combines these steps, and qrCode and
 * spend pay with a card's dynamic code. Two tests start many requests at once and check that the
 * money moves only once.
 */
package com.sellario.server;

import static org.hamcrest.Matchers.containsInAnyOrder;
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
import com.sellario.dto.UserGiftCardListDto;
import com.sellario.server.task.GiftCardTask;
import com.sellario.service.AccountBalanceService;
import com.sellario.service.GiftCardService;
import com.sellario.stubs.pay.PayCentreStub;
import com.sellario.vo.RequestCreateOrderVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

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
 * Gift cards and balances. The admin (the SaaS back end, over Dubbo) sets up a card for shops of tenant 1; a
 * mini-program user (1201, 1202 of stub-data.json) buys it through the pay centre's stand-in over HTTP, the card is
 * owned only once the pay centre's signed notification reaches /pay_notify/giftCardPayNotify; then it is activated
 * by the buyer or by the friend it was given to, and spent in its shops with a dynamic code. The older gift cards
 * (m_user_giftcard) are given, received and recharged into the gift-card account. A paid card is refunded through the
 * pay centre (the tenant's pay merchant of wx_config), which tells /pay_notify/giftCardRefund itself.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class GiftCardsTest {

    /**
     * The key the server accepts on pay notifications; notifyPaid signed with any other key gets
     * errCode -1. The refund test also writes it into wx_config.
     */
    private static final String PAY_KEY = "sellario-deposit-key-1";

    /**
     * Spring runs this before the context starts, so the port RealServer.onFreePort registers is
     * in place for the DEFINED_PORT server.
     */
    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Records the orders the server creates at the pay centre; payOrder searches them by out trade
     * number.
     */
    @Autowired
    private PayCentreStub payCentre;

    /**
     * The admin side is called directly with explicit tenant ids instead of over HTTP.
     */
    @Autowired
    private GiftCardService adminGiftCards;

    @Autowired
    private MongoTemplate mongo;

    /**
     * Its nightly jobs are invoked directly, so expiry can be tested without waiting for a
     * schedule.
     */
    @Autowired
    private GiftCardTask giftCardTask;

    @Autowired
    private AccountBalanceService balances;

    private String cardViewId;

    /** The admin's card: 100 yuan, valid one year, for the shops 101 (Hangzhou) and 201 (Shanghai), on sale. */
    @BeforeEach
    void adminSetsUpACard() {
        // Images and shops are found by card_id through gift_card_info, so they must be deleted
        // before the info rows; deleting the info rows first would leave them unreachable.
        jdbc.update("DELETE FROM gift_card_img WHERE card_id IN (SELECT view_id FROM gift_card_info WHERE name LIKE 'J12%')");
        jdbc.update("DELETE FROM gift_card_shop WHERE card_id IN (SELECT view_id FROM gift_card_info WHERE name LIKE 'J12%')");
        jdbc.update("DELETE FROM gift_card_info WHERE name LIKE 'J12%'");
        jdbc.update("DELETE FROM gift_card_classity WHERE name LIKE 'J12%'");
        jdbc.update("DELETE FROM gift_card_user WHERE user_id IN (1201, 1202) OR buy_user_id IN (1201, 1202)");
        jdbc.update("DELETE FROM gift_card_purchase_record WHERE user_id IN (1201, 1202)");
        jdbc.update("DELETE FROM gift_card_consum_record WHERE user_id IN (1201, 1202)");
        jdbc.update("DELETE FROM account_balance_details WHERE user_id IN (1201, 1202)");
        jdbc.update("DELETE FROM account_balance_user WHERE user_id IN (1201, 1202)");
        // Stores the tokens mini() sends (tok-open-1201, tok-open-1202), so the token check on
        // mini-program requests passes.
        for (String openId : new String[] {"open-1201", "open-1202"}) {
            redis.opsForValue().set("token_" + openId, "tok-" + openId);
        }

        // The classification's view id is taken from the returned data by serialising it and
        // reading $.viewId.
        Object classity = adminGiftCards.addGiftCardClassity(1L, "J12节日卡").getData();
        String classifyId = JsonPath.read(JSON.toJSONString(classity), "$.viewId");
        // Adding a classification with the same name a second time is refused with code 700.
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
        // The view id is read back by name because addGiftCard's answer is only checked for its
        // code.
        cardViewId = jdbc.queryForObject("SELECT view_id FROM gift_card_info WHERE name = 'J12百元卡'", String.class);
        // Status 1 puts the card on sale; anotherTenantDoesNotChangeTheCardsStatus relies on it
        // being 1.
        adminGiftCards.batchUpdateStatus(1L, cardViewId, 1);
    }

    /**
     * Every header is derived from the user id, so user 1201 sends openId open-1201 and token
     * tok-open-1201, matching the Redis seed.
     */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request, long userId) {
        String openId = "open-" + userId;
        return request.header("platform", "mini").header("openId", openId).header("token", "tok-" + openId)
                .header("tenantId", "1").header("userId", String.valueOf(userId));
    }

    /** The user places the order; answers the user's card (G0...) and the order the pay centre holds unpaid. */
    private String[] placeOrder(long userId) throws Exception {
        // amount 100 equals the card's money set up by the admin.
        String answer = mvc.perform(mini(post("/api/giftCardUser/placeOrder"), userId).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"viewId\":\"" + cardViewId + "\",\"amount\":100,\"imgUrl\":\"https://img.sellario.local/j12/card.png\"}"))
                .andExpect(jsonPath("$.code").value(200))
                .andReturn().getResponse().getContentAsString();
        String userCardId = JsonPath.read(answer, "$.data.cardId");
        // A packageValue starting with prepay_id= shows a payment was prepared at the pay centre.
        assertTrue(JsonPath.<String>read(answer, "$.data.packageValue").startsWith("prepay_id="));
        // The order id is taken from the purchase record tied to the user's card.
        String orderId = jdbc.queryForObject("SELECT view_id FROM gift_card_purchase_record WHERE user_card_id = ?", String.class, userCardId);
        return new String[] {userCardId, orderId};
    }

    private RequestCreateOrderVo payOrder(String orderId) {
        // orElseThrow fails the test if the server created no pay-centre order with this out trade
        // number.
        return payCentre.orders().stream().filter(o -> orderId.equals(o.getOutTradeNo())).findFirst().orElseThrow();
    }

    /** The pay centre tells the server the order was paid, signed with the key given. */
    private String notifyPaid(RequestCreateOrderVo order, String key) throws Exception {
        // The pay centre's trade number is D followed by the out trade number. errCode 0 means
        // accepted and -1 means refused.
        String answer = mvc.perform(post("/pay_notify/giftCardPayNotify").contentType(MediaType.APPLICATION_JSON)
                        .content(RealServer.paidNotification(order, "D" + order.getOutTradeNo(), key)))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(answer, "$.errCode");
    }

    /**
     * Returns the user card id of a card whose payment was accepted, still not activated.
     */
    private String boughtAndPaid(long userId) throws Exception {
        String[] bought = placeOrder(userId);
        assertEquals("0", notifyPaid(payOrder(bought[1]), PAY_KEY));
        return bought[0];
    }

    private String qrCode(long userId, String userCardId) throws Exception {
        String answer = mvc.perform(mini(get("/api/giftCardUser/getQrCode"), userId).param("cardId", userCardId))
                .andReturn().getResponse().getContentAsString();
        // data.code is itself a JSON string, so it is parsed a second time to reach qrCode.
        return JsonPath.read(JsonPath.<String>read(answer, "$.data.code"), "$.qrCode");
    }

    /**
     * The amount is passed as a string so values such as 100.01 reach the server unchanged.
     */
    private MockHttpServletRequestBuilder spend(long userId, String code, String amount, long shopId) {
        return mini(get("/api/giftCardUser/payByQrCode"), userId).param("amount", amount).param("code", code)
                .param("shopId", String.valueOf(shopId)).param("remark", "J12");
    }

    @Test
    void cardIsOwnedOnlyAfterTheSignedPayNotifyThenActivatedAndSpentInItsShop() throws Exception {
        // The card is listed under its classification's name, and city joins the cities of both of
        // its shops.
        mvc.perform(mini(get("/api/giftCardUser/giftCardList"), 1201))
                .andExpect(jsonPath("$.data[?(@.classifyName == 'J12节日卡')].giftCardVoList[0].viewId").value(cardViewId))
                .andExpect(jsonPath("$.data[?(@.classifyName == 'J12节日卡')].giftCardVoList[0].city").value("上海/杭州"))
                .andExpect(jsonPath("$.data[?(@.classifyName == 'J12节日卡')].giftCardVoList[0].money").value(100.0));

        String[] bought = placeOrder(1201);
        RequestCreateOrderVo order = payOrder(bought[1]);
        // The order goes to the deposit merchant and names the gift card notify path for its
        // callback.
        assertEquals("sellario-deposit-1", order.getMchCode());
        assertTrue(order.getPayNotifyUrl().endsWith("/pay_notify/giftCardPayNotify"));
        // The card is not owned yet, so the buyer's list is empty.
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardList"), 1201)).andExpect(jsonPath("$.data.length()").value(0));

        // A notification signed with the wrong key is refused and still creates no card.
        assertEquals("-1", notifyPaid(order, "forged-key"));
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardList"), 1201)).andExpect(jsonPath("$.data.length()").value(0));

        // Only the correctly signed notification gives the buyer the card, with status 1 and the
        // full balance of 100.
        assertEquals("0", notifyPaid(order, PAY_KEY));
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardList"), 1201))
                .andExpect(jsonPath("$.data[0].viewId").value(bought[0]))
                .andExpect(jsonPath("$.data[0].status").value(1))
                .andExpect(jsonPath("$.data[0].balance").value(100.0));
        // The sale is also recorded in Mongo under the order id, with a price of 100.
        PetCardChangeAmountToMongoDTO sale = mongo.findOne(new Query(Criteria.where("orderId").is(bought[1])), PetCardChangeAmountToMongoDTO.class);
        assertNotNull(sale);
        assertEquals(0, new BigDecimal("100").compareTo(sale.getPrice()));

        // Activation moves the card from status 1 to 2, after which it is offered for payment in
        // shop 101.
        mvc.perform(mini(get("/api/giftCardUser/activationGiftCard"), 1201).param("viewId", bought[0]))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.status").value(2));
        mvc.perform(mini(get("/api/giftCardUser/payList"), 1201).param("shopId", "101"))
                .andExpect(jsonPath("$.data[0].viewId").value(bought[0])).andExpect(jsonPath("$.data[0].balance").value(100.0));

        // Spending 30 in shop 101 takes the balance from 100 to 70.
        mvc.perform(spend(1201, qrCode(1201, bought[0]), "30", 101))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.beforeBalance").value(100.0))
                .andExpect(jsonPath("$.data.afterBalance").value(70.0));
        // Two records by this point: the purchase and the one spend.
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardRecord"), 1201).param("viewId", bought[0])
                        .param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(2));
        // The total account is larger than the card's remaining 70, which appears in the gift-card
        // list.
        mvc.perform(mini(post("/accountBalance/accountBalance"), 1201))
                .andExpect(jsonPath("$.data.totalAccount").value(120.0))
                .andExpect(jsonPath("$.data.giftCardUserList[0].balance").value(70.0));
    }

    @Test
    void aPaidCardIsRefundedThroughThePayCentreAndItsMoneyReturnsOnce() throws Exception {
        // Points tenant 1 at the deposit merchant and PAY_KEY. It updates existing rows and
        // inserts one only when none exist, and that inserted row is removed at the end.
        jdbc.update("DELETE FROM wx_config WHERE app_id = 'wx-j12-refund'");
        if (jdbc.update("UPDATE wx_config SET pay_mch_code = 'sellario-deposit-1', pay_sign_key = ? WHERE tenant_id = 1", PAY_KEY) == 0) {
            jdbc.update("INSERT INTO wx_config (tenant_id, app_id, pay_mch_code, pay_sign_key) VALUES (1, 'wx-j12-refund', "
                    + "'sellario-deposit-1', ?)", PAY_KEY);
        }
        String[] bought = placeOrder(1201);
        // Refunding a card before it is paid is refused with the status message.
        mvc.perform(mini(get("/api/giftCardUser/refund"), 1201).param("viewId", bought[1]))
                .andExpect(jsonPath("$.msg").value("礼品卡状态异常，无法退款！"));
        assertEquals("0", notifyPaid(payOrder(bought[1]), PAY_KEY));

        // The refund completes only when the pay centre reports back, so the loop polls up to 50 ×
        // 100 ms, about 5 seconds, for purchase status 4.
        mvc.perform(mini(get("/api/giftCardUser/refund"), 1201).param("viewId", bought[1])).andExpect(jsonPath("$.code").value(200));
        String status = "SELECT status FROM gift_card_purchase_record WHERE view_id = ?";
        for (int i = 0; i < 50 && jdbc.queryForObject(status, Integer.class, bought[1]) != 4; i++) {
            Thread.sleep(100);
        }
        assertEquals(4, jdbc.queryForObject(status, Integer.class, bought[1]));
        // The user's card moves to status 6 once refunded.
        assertEquals(6, jdbc.queryForObject("SELECT status FROM gift_card_user WHERE view_id = ?", Integer.class, bought[0]));
        // A second refund of the same order is refused, so the money returns only once.
        mvc.perform(mini(get("/api/giftCardUser/refund"), 1201).param("viewId", bought[1]))
                .andExpect(jsonPath("$.msg").value("礼品卡状态异常，无法退款！"));
        // Gives the refund's Mongo update time to be written before reading it.
        Thread.sleep(1000);
        PetCardChangeAmountToMongoDTO sale = mongo.findOne(new Query(Criteria.where("orderId").is(bought[1])), PetCardChangeAmountToMongoDTO.class);
        assertEquals(0, new BigDecimal("100").compareTo(sale.getRefundPrice()));
        // Exactly one pay entry of type 2 is recorded for the refund.
        assertEquals(1, sale.getPayList().stream().filter(p -> "2".equals(p.getPayType())).count());
        jdbc.update("DELETE FROM wx_config WHERE app_id = 'wx-j12-refund'");
    }

    @Test
    void spendingIsRefusedBeyondTheBalanceOutsideTheCardsShopsWithAnUnknownCodeOrBeforeActivation() throws Exception {
        // The card is paid but not activated, so a spend is refused with the card-status message.
        String card = boughtAndPaid(1201);
        mvc.perform(spend(1201, qrCode(1201, card), "10", 101))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("卡状态不正确"));
        mvc.perform(mini(get("/api/giftCardUser/activationGiftCard"), 1201).param("viewId", card)).andExpect(jsonPath("$.code").value(200));

        // 100.01 exceeds the balance of 100 and gives errorType 1. Shop 102 is not one of the
        // card's shops and gives 4. An unknown code gives 3.
        mvc.perform(spend(1201, qrCode(1201, card), "100.01", 101))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.data.errorType").value("1"));
        mvc.perform(spend(1201, qrCode(1201, card), "10", 102))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.data.errorType").value("4"));
        mvc.perform(spend(1201, "G1-unknown", "10", 101))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.data.errorType").value(3));
        // User 1202 cannot get a code for 1201's card and gets no code at all.
        mvc.perform(mini(get("/api/giftCardUser/getQrCode"), 1202).param("cardId", card))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.data.code").doesNotExist());

        // Spending the whole 100 in shop 201 leaves 0. The card then takes status 3 and is no
        // longer offered for payment in that shop.
        mvc.perform(spend(1201, qrCode(1201, card), "100", 201)).andExpect(jsonPath("$.data.afterBalance").value(0.0));
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardList"), 1201)).andExpect(jsonPath("$.data[0].status").value(3));
        mvc.perform(mini(get("/api/giftCardUser/payList"), 1201).param("shopId", "201")).andExpect(jsonPath("$.data.length()").value(0));
    }

    @Test
    void aPaidCardGivenToAFriendIsActivatedOnceByTheFriendAndShowsInBothSendRecords() throws Exception {
        // A friend cannot activate a card whose payment was never notified.
        String unpaid = placeOrder(1201)[0];
        mvc.perform(mini(get("/api/giftCardUser/activationGiftCard"), 1202).param("viewId", unpaid))
                .andExpect(jsonPath("$.code").value(700));

        String card = boughtAndPaid(1201);
        // The friend's activation makes 1202 the owner, keeps 1201 as buyer and records the send
        // time. After that, the buyer's own activation is refused.
        mvc.perform(mini(get("/api/giftCardUser/activationGiftCard"), 1202).param("viewId", card))
                .andExpect(jsonPath("$.data.userId").value(1202))
                .andExpect(jsonPath("$.data.buyUserId").value(1201))
                .andExpect(jsonPath("$.data.sendTime").exists());
        mvc.perform(mini(get("/api/giftCardUser/activationGiftCard"), 1201).param("viewId", card))
                .andExpect(jsonPath("$.code").value(700));

        // The buyer's purchase record shows status 2 and the friend's name.
        mvc.perform(mini(get("/api/giftCardUser/purchaseRecordList"), 1201).param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].status").value(2))
                .andExpect(jsonPath("$.data.list[0].userName").value("礼卡好友"));
        // type 1 lists cards the user sent and type 2 cards the user received; each side sees the
        // other's name.
        mvc.perform(mini(get("/api/giftCardUser/giftCardSendRecord"), 1201).param("type", "1").param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.list[0].viewId").value(card)).andExpect(jsonPath("$.data.list[0].userName").value("礼卡好友"));
        mvc.perform(mini(get("/api/giftCardUser/giftCardSendRecord"), 1202).param("type", "2").param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.list[0].viewId").value(card)).andExpect(jsonPath("$.data.list[0].userName").value("礼卡买家"));
        // The friend's balance counts the 100 card, while the buyer no longer lists it.
        mvc.perform(mini(post("/accountBalance/accountBalance"), 1202)).andExpect(jsonPath("$.data.totalAccount").value(100.0));
        mvc.perform(mini(get("/api/giftCardUser/myGiftCardList"), 1201)).andExpect(jsonPath("$.data.length()").value(0));
    }

    @Test
    void nightlyTaskExpiresActivatedCardsPastTheirValidity() throws Exception {
        String card = boughtAndPaid(1201);
        mvc.perform(mini(get("/api/giftCardUser/activationGiftCard"), 1201).param("viewId", card)).andExpect(jsonPath("$.code").value(200));
        // Moving validity to yesterday makes the card past due; buyGiftcard then sets status 4 and
        // the card drops out of the payment list.
        jdbc.update("UPDATE gift_card_user SET validity_time = NOW() - INTERVAL 1 DAY WHERE view_id = ?", card);
        giftCardTask.buyGiftcard();
        assertEquals(4, jdbc.queryForObject("SELECT status FROM gift_card_user WHERE view_id = ?", Integer.class, card));
        mvc.perform(mini(get("/api/giftCardUser/payList"), 1201).param("shopId", "101")).andExpect(jsonPath("$.data.length()").value(0));
    }

    /** Older gift cards of 1201 (m_user_giftcard): 50 and 30, bought in one order and not used. */
    private long[] oldCards() {
        // Clears old-card data for both users, including given cards and the gift-card account,
        // before seeding.
        jdbc.update("DELETE FROM m_give_giftcard WHERE give_user_id IN (1201, 1202)");
        jdbc.update("DELETE FROM m_user_giftcard WHERE user_id IN (1201, 1202)");
        jdbc.update("DELETE FROM m_giftcard_account WHERE user_id IN (1201, 1202)");
        jdbc.update("DELETE FROM m_card_account_modify WHERE user_id IN (1201, 1202)");
        // Both cards share out_trade_no J12-OUT-1, are unused (status 1) and expire in a year.
        jdbc.update("INSERT INTO m_user_giftcard (view_id, tenant_id, user_id, money, type, out_trade_no, gift_card_id, number, status, expire_time) "
                + "VALUES ('J12-OLD-1', 1, 1201, 50, 1, 'J12-OUT-1', 12, 1, 1, NOW() + INTERVAL 1 YEAR), "
                + "('J12-OLD-2', 1, 1201, 30, 1, 'J12-OUT-1', 12, 1, 1, NOW() + INTERVAL 1 YEAR)");
        // Ordered by id, so ids[0] is the 50 card inserted first; the tests below rely on that.
        return jdbc.queryForList("SELECT id FROM m_user_giftcard WHERE user_id = 1201 ORDER BY id", Long.class).stream()
                .mapToLong(Long::longValue).toArray();
    }

    @Test
    void olderCardsAreGivenReceivedOnceAndTheReceivedCardIsRechargedIntoTheGiftCardAccount() throws Exception {
        long[] ids = oldCards();
        mvc.perform(mini(post("/api/userGiftCard/list"), 1201).param("userId", "1201"))
                .andExpect(jsonPath("$.data.length()").value(2)).andExpect(jsonPath("$.data[*].money").value(containsInAnyOrder(50.0, 30.0)));

        // Giving a card does not mark it received; only receive does.
        mvc.perform(mini(post("/api/giveGiftCard/give"), 1201).param("giveUserId", "1201").param("userGiftcardId", String.valueOf(ids[0])))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(mini(post("/api/giveGiftCard/ifReceived"), 1202).param("userGiftcardId", String.valueOf(ids[0])))
                .andExpect(jsonPath("$.data").value(false));
        // The first receive hands over one card worth 50. A second receive of the same card is
        // refused.
        mvc.perform(mini(post("/api/giveGiftCard/receive"), 1202).param("receiveUserId", "1202").param("userGiftcardId", String.valueOf(ids[0])))
                .andExpect(jsonPath("$.data.number").value(1)).andExpect(jsonPath("$.data.sumMoney").value(50.0));
        mvc.perform(mini(post("/api/giveGiftCard/receive"), 1202).param("receiveUserId", "1202").param("userGiftcardId", String.valueOf(ids[0])))
                .andExpect(jsonPath("$.code").value(500));
        mvc.perform(mini(post("/api/giveGiftCard/ifReceived"), 1202).param("userGiftcardId", String.valueOf(ids[0])))
                .andExpect(jsonPath("$.data").value(true));

        // A give that is cancelled leaves nothing to receive, so the receive is refused.
        mvc.perform(mini(post("/api/giveGiftCard/give"), 1201).param("giveUserId", "1201").param("userGiftcardId", String.valueOf(ids[1])));
        mvc.perform(mini(post("/api/giveGiftCard/cancelGive"), 1201).param("userGiftcardId", String.valueOf(ids[1])));
        mvc.perform(mini(post("/api/giveGiftCard/receive"), 1202).param("receiveUserId", "1202").param("userGiftcardId", String.valueOf(ids[1])))
                .andExpect(jsonPath("$.code").value(500));
        // The order's money is 50 + 30 = 80, with one card still unused and one given.
        mvc.perform(mini(post("/api/userGiftCard/buyRecordDetails"), 1201).param("outTradeNo", "J12-OUT-1"))
                .andExpect(jsonPath("$.data.money").value(80.0))
                .andExpect(jsonPath("$.data.notUse").value(1))
                .andExpect(jsonPath("$.data.given").value(1));

        // The received card appears as a new row for 1202 with type 2.
        long received = jdbc.queryForObject("SELECT id FROM m_user_giftcard WHERE user_id = 1202 AND type = 2", Long.class);
        mvc.perform(mini(post("/api/userGiftCard/giftcardRecharge"), 1202).param("userId", "1202").param("userGiftcardId", String.valueOf(received)))
                .andExpect(jsonPath("$.code").value(200));
        // Recharging the same card twice still leaves 50 in the account, so only the first
        // recharge counts.
        mvc.perform(mini(post("/api/userGiftCard/giftcardRecharge"), 1202).param("userId", "1202").param("userGiftcardId", String.valueOf(received)));
        assertEquals(0, new BigDecimal("50").compareTo(jdbc.queryForObject("SELECT account FROM m_giftcard_account WHERE user_id = 1202", BigDecimal.class)));
        mvc.perform(mini(post("/api/userGiftCard/record"), 1202).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":1202,\"status\":2,\"type\":0,\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].money").value(50.0))
                .andExpect(jsonPath("$.data.list[0].createTime").exists());
    }

    @Test
    void nightlyTaskExpiresUnusedOlderCards() throws Exception {
        long[] ids = oldCards();
        // Only the first card is past expiry; giveGiftcard sets it to 5 and leaves the other at 1.
        jdbc.update("UPDATE m_user_giftcard SET expire_time = NOW() - INTERVAL 1 DAY WHERE id = ?", ids[0]);
        giftCardTask.giveGiftcard();
        assertEquals(List.of(5, 1), jdbc.queryForList("SELECT status FROM m_user_giftcard WHERE user_id = 1201 ORDER BY id", Integer.class));
    }

    @Test
    void giftCertificateTopsUpTheBalanceOnceAndOnlyInItsTenant() throws Exception {
        // Seeds one certificate in tenant 1 and one in tenant 6878, each with a single unused code
        // of 20.
        jdbc.update("DELETE FROM gift_certificate_details WHERE gift_certificate_code LIKE 'J12-%' OR close_user IN ('1201', '1202')");
        jdbc.update("DELETE FROM gift_certificate WHERE view_id IN (1201001, 1201002)");
        jdbc.update("INSERT INTO gift_certificate (view_id, tenant_id, giftcertificate_no, voucher_amount, num, total_amount) "
                + "VALUES ('1201001', 1, 'LPQ1201001', 20, 1, 20), ('1201002', 6878, 'LPQ1201002', 20, 1, 20)");
        jdbc.update("INSERT INTO gift_certificate_details (view_id, gift_certificate_view_id, gift_certificate_code, status) "
                + "VALUES ('J12-D1', '1201001', 'J12-CODE-1', 1), ('J12-D2', '1201002', 'J12-CODE-2', 1)");

        mvc.perform(mini(get("/accountBalance/giftCertificateToUp"), 1202).param("giftCertificateCode", "J12-CODE-1"))
                .andExpect(jsonPath("$.code").value(200));
        // Once redeemed, the code is reported as not existing.
        mvc.perform(mini(get("/accountBalance/giftCertificateToUp"), 1202).param("giftCertificateCode", "J12-CODE-1"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("礼品券不存在"));
        // A code belonging to tenant 6878 cannot be redeemed in tenant 1.
        mvc.perform(mini(get("/accountBalance/giftCertificateToUp"), 1202).param("giftCertificateCode", "J12-CODE-2"))
                .andExpect(jsonPath("$.code").value(500));

        mvc.perform(mini(post("/accountBalance/accountBalanceByOrder"), 1202)).andExpect(jsonPath("$.data.account").value(20.0));
        mvc.perform(mini(post("/accountBalance/accountBalance"), 1202)).andExpect(jsonPath("$.data.totalAccount").value(20.0));
        mvc.perform(mini(get("/accountBalance/giftCertificateToHistory"), 1202).param("pageNum", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.count").value(1)).andExpect(jsonPath("$.data.sum").value(20.0))
                .andExpect(jsonPath("$.data.list.list[0].giftCertificateCode").value("J12-CODE-1"))
                .andExpect(jsonPath("$.data.list.list[0].voucherAmount").value(20.0))
                .andExpect(jsonPath("$.data.list.list[0].updateTime").isNotEmpty());
        // The redemption appears as one deposit of 20, with type 1, and no payment.
        mvc.perform(mini(post("/accountBalance/accountBalanceDetails"), 1202).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"pageNum\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.deposit").value(20.0))
                .andExpect(jsonPath("$.data.payment").value(0))
                .andExpect(jsonPath("$.data.list.list[0].type").value(1))
                .andExpect(jsonPath("$.data.list.list[0].money").value(20.0))
                .andExpect(jsonPath("$.data.list.list[0].createTime").isNotEmpty());

        jdbc.update("INSERT INTO gift_certificate_details (view_id, gift_certificate_view_id, gift_certificate_code, status) "
                + "VALUES ('J12-D3', '1201001', 'J12-CODE-3', 1)");
        // Four threads redeem the same new code at once; invokeAll waits for all of them, so the
        // count below sees every result.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Callable<Object>> redemptions = Collections.nCopies(4, () -> mvc.perform(
                mini(get("/accountBalance/giftCertificateToUp"), 1202).param("giftCertificateCode", "J12-CODE-3")));
        pool.invokeAll(redemptions);
        pool.shutdown();
        // Only one balance detail row may exist for the code, so it was credited once.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM account_balance_details WHERE gift_certificate_view_id = 'J12-D3'", Integer.class));
    }

    @Test
    void paymentsAtOnceFromOneCardOrOneBalanceTakeTheMoneyOnce() throws Exception {
        String card = boughtAndPaid(1201);
        mvc.perform(mini(get("/api/giftCardUser/activationGiftCard"), 1201).param("viewId", card)).andExpect(jsonPath("$.code").value(200));
        String code = qrCode(1201, card);
        // 1202's balance starts at 100, so at most one payment of 60 fits.
        jdbc.update("INSERT INTO account_balance_user (view_id, tenant_id, user_id, account, commission_account, gift_certificates_account) "
                + "VALUES ('J12-B1202', 1, 1202, 100, 0, 100)");
        // 16 threads for 16 tasks, so every task can be waiting on the latch and all are released
        // together.
        ExecutorService pool = Executors.newFixedThreadPool(16);
        CountDownLatch start = new CountDownLatch(1);
        // Each round adds a 60 spend from the card and a 60 payment from the balance, with its own
        // trade number.
        for (int i = 0; i < 8; i++) {
            String tradeNo = "J12-T" + i;
            pool.submit(() -> {
                start.await();
                return mvc.perform(spend(1201, code, "60", 101));
            });
            pool.submit(() -> {
                start.await();
                return balances.orderPay(1202L, new BigDecimal("60"), tradeNo);
            });
        }
        start.countDown();
        pool.shutdown();
        // Waits up to a minute for all tasks before checking the results.
        pool.awaitTermination(1, TimeUnit.MINUTES);
        // 100 − 60 = 40 on both sides; a second success would have needed 120, so exactly one
        // spend and one payment went through.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM gift_card_consum_record WHERE user_card_id = ? AND type = 2", Integer.class, card));
        assertEquals(0, new BigDecimal("40").compareTo(jdbc.queryForObject("SELECT balance FROM gift_card_user WHERE view_id = ?", BigDecimal.class, card)));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM account_balance_details WHERE user_id = 1202 AND type = 3", Integer.class));
        assertEquals(0, new BigDecimal("40").compareTo(jdbc.queryForObject("SELECT account FROM account_balance_user WHERE user_id = 1202", BigDecimal.class)));
    }

    @Test
    void anotherTenantDoesNotChangeTheCardsStatus() {
        // Tenant 6878 asks to stop the sale, but the card stays at status 1.
        adminGiftCards.batchUpdateStatus(6878L, cardViewId, 0);
        assertEquals(1, jdbc.queryForObject("SELECT status FROM gift_card_info WHERE view_id = ?", Integer.class, cardViewId));
    }

    @Test
    void theTenantsCardsOnSaleAreListedWithTheirNameAndMoney() throws Exception {
        jdbc.update("DELETE FROM m_gift_card WHERE name LIKE 'J12%'");
        // Only the tenant-1 card on sale should be listed; the stopped card and the other tenant's
        // card must not be.
        jdbc.update("INSERT INTO m_gift_card (tenant_id, name, money, status) VALUES (1, 'J12五十元卡', 50, 1), (1, 'J12停售卡', 30, 0), "
                + "(6878, 'J12他店卡', 20, 1)");
        mvc.perform(mini(post("/api/giftCard/list"), 1201))
                .andExpect(jsonPath("$.data[?(@.name =~ /J12.*/)].name").value("J12五十元卡"))
                .andExpect(jsonPath("$.data[?(@.name =~ /J12.*/)].money").value(50.0))
                .andExpect(jsonPath("$.data[?(@.name =~ /J12.*/)].id").isNotEmpty());
    }

    @Test
    void adminFindsTheCardsOfAMemberByPartOfTheNameOrPhoneWithTheirNameBalanceAndStatus() throws Exception {
        String card = boughtAndPaid(1201);
        // The friend activates the card, so the friend is the owner and the buyer's name is kept
        // separately.
        mvc.perform(mini(get("/api/giftCardUser/activationGiftCard"), 1202).param("viewId", card)).andExpect(jsonPath("$.code").value(200));
        UserGiftCardListDto search = new UserGiftCardListDto();
        search.setTenantId(1L);
        // The name fragment with type 2 finds only the friend's card, with its buyer, card name,
        // balance and status 2.
        search.setUserName("好友");
        search.setUserNameType(2);
        search.setPageIndex(1);
        search.setPageSize(10);
        String found = JSON.toJSONString(adminGiftCards.userGiftCardList(search).getData());
        assertEquals(List.of(1202), JsonPath.read(found, "$.list[*].userId"));
        assertEquals(List.of("礼卡买家"), JsonPath.read(found, "$.list[*].buyUserName"));
        assertEquals(List.of(card), JsonPath.read(found, "$.list[*].viewId"));
        assertEquals(List.of("J12百元卡"), JsonPath.read(found, "$.list[*].cardName"));
        assertEquals(List.of(100.0), JsonPath.read(found, "$.list[*].balance"));
        assertEquals(List.of(2), JsonPath.read(found, "$.list[*].status"));
        // Searching by phone fragment with type 1 instead finds the same card, whose buyer is
        // 1201.
        search.setUserName(null);
        search.setUserPhone("0001201");
        search.setUserPhoneType(1);
        assertEquals(List.of(1201), JsonPath.read(JSON.toJSONString(adminGiftCards.userGiftCardList(search).getData()), "$.list[*].buyUserId"));
    }
}
