/*
 * Tests walk a card from the admin save endpoint through purchase, signed pay notification and
 * ownership to pricing on the order page, against a server listening on a real port. Tests share
 * state through database rows, cleaned by the J13 card-name prefix and user 1301, and through the
 * Redis token that the mini-program headers present. The helpers must run in order:
 * saveCoffeeCard, then spec and buy, then notifyPaid with PAY_KEY, before ownedCards, calculate or
 * cardsForOrder can see a card. Benefit uses are written straight into
 * user_use_card_rights_and_interests with used, so the daily-limit checks do not depend on placing
 * real orders.
 */
package com.sellario.server;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jayway.jsonpath.JsonPath;
import com.sellario.stubs.pay.PayCentreStub;
import com.sellario.util.DateTimeUtil;
import com.sellario.vo.RequestCreateOrderVo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Card rights and interests — the admin sets up a card (its specs, benefits and their goods), a user buys it
 * through the pay centre (its stand-in keeps the order unpaid; the card is the user's only once the signed pay
 * notification reaches /pay_notify/cardRightsAndInterestsPayNotify), and the card's benefits price the user's
 * goods under their rules: shops, use limits per day, weekdays, expiry, refunded uses. User 1301 (open-1301) and
 * the skus sku-1301/1302 (base skus skubase-1301/1302) come from stub-data.json; shop 201 is at poi 301, 202 at 302.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class CardRightsTest {

    /**
     * The key the notification must be signed with; a notification signed with any other key is
     * answered with errCode "-1" and grants no card.
     */
    private static final String PAY_KEY = "sellario-deposit-key-1";

    private static final String USER = "1301";

    /**
     * Sent as the userViewId header on every mini-program request.
     */
    private static final String USER_VIEW_ID = "1301000001";

    /**
     * Supplies the port property through RealServer.onFreePort before the context starts, as
     * DEFINED_PORT makes the server listen on the configured port.
     */
    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Holds the login token that the mini headers must match.
     */
    @Autowired
    private StringRedisTemplate redis;

    /**
     * Read for the orders the pay centre has received, so a test can pick the one the server
     * created and sign a notification for it.
     */
    @Autowired
    private PayCentreStub payCentre;

    @BeforeEach
    void clean() {
        // Deletes run children first: this subquery joins the info and card rows, so it must run
        // while those rows still exist.
        jdbc.update("DELETE FROM card_rights_and_interests_goods WHERE card_rights_and_interests_info_view_id IN (SELECT i.view_id FROM "
                + "card_rights_and_interests_info i JOIN card_rights_and_interests c ON c.view_id = i.card_rights_and_interests_view_id "
                + "WHERE c.card_name LIKE 'J13%')");
        jdbc.update("DELETE FROM card_rights_and_interests_info WHERE card_view_id IN (SELECT card_view_id FROM card_rights_and_interests "
                + "WHERE card_name LIKE 'J13%')");
        // Pay-price rows are found through the user's card view ids, so they go before
        // user_card_rights_and_interests is cleared.
        jdbc.update("DELETE FROM m_card_pay_price WHERE order_id IN (SELECT view_id FROM user_card_rights_and_interests WHERE user_id = ?)", USER);
        jdbc.update("DELETE FROM user_card_rights_and_interests WHERE user_id = ?", USER);
        jdbc.update("DELETE FROM user_use_card_rights_and_interests WHERE user_id = ?", USER);
        // The card rows go last because the earlier subqueries select through them.
        jdbc.update("DELETE FROM card_rights_and_interests WHERE card_name LIKE 'J13%'");
        // Stores tok-1301 under token_open-1301, the openId and token pair that mini() sends on
        // every request.
        redis.opsForValue().set("token_open-" + USER, "tok-" + USER);
    }

    /**
     * Headers of signed-in user 1301 on the mini-program in tenant 1.
     */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        return request.header("platform", "mini").header("openId", "open-" + USER).header("token", "tok-" + USER)
                .header("tenantId", "1").header("userId", USER).header("userViewId", USER_VIEW_ID);
    }

    /**
     * Returns the UTF-8 body without checking the status, so refusals can be read from the JSON.
     */
    private String body(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * The form and usage time are JSON strings nested in the JSON. goods holds pairs of base sku
     * view id and snapshot name, so its length must be even. For example benefit(0, "8", 1, "", 2,
     * "skubase-1301", "拿铁咖啡") gives the form {"preferentialType":0,"preferentialNumber":"8"},
     * usage type 1 with an empty number, two uses and one goods entry. No goods sets goods type 2,
     * otherwise 1.
     */
    private static JSONObject benefit(int preferentialType, String number, int usageTimeType, String usageNumber, int times, String... goods) {
        JSONObject info = new JSONObject();
        info.put("preferentialForm", "{\"preferentialType\":" + preferentialType + ",\"preferentialNumber\":\"" + number + "\"}");
        info.put("usageTime", "{\"usageTimeType\":" + usageTimeType + ",\"usageTimeNumber\":\"" + usageNumber + "\"}");
        info.put("purchaseNumber", times);
        info.put("rightsAndInterestsGoodsType", goods.length == 0 ? 2 : 1);
        JSONArray list = new JSONArray();
        for (int i = 0; i < goods.length; i += 2) {
            list.add(new JSONObject(Map.of("skuBaseViewId", goods[i], "goodsInfoSnapshot", goods[i + 1])));
        }
        info.put("cardRightsAndInterestsGoodsDtoList", list);
        return info;
    }

    /** The weekday (1 Monday .. 7 Sunday) after today: a weekly benefit of that day can't be used today. */
    private static String tomorrowsWeekday() {
        return DateTimeUtil.getWeekOfDate(DateTimeUtil.addDay(new Date(), 1));
    }

    /**
     * The admin saves the coffee card at poi 301: a month card (30) and a year card (300), each with latte at 8折
     * twice a day and americano at 5折 without limit on tomorrow's weekday. Answers the card view id.
     */
    private String saveCoffeeCard() throws Exception {
        // Channel 18 and poi 301 are the values the purchase and the shop-201 checks rely on.
        JSONObject card = new JSONObject();
        card.put("tenantId", 1);
        card.put("channelId", 18);
        card.put("cardName", "J13 咖啡权益卡");
        card.put("cardImg", "https://img.sellario.local/j13/card.png");
        card.put("applyPoi", "301");
        card.put("superimposedDiscount", "1");
        card.put("cardInfoDtoList", List.of(Map.of("cardType", 1, "cardPrice", 30), Map.of("cardType", 3, "cardPrice", 300)));
        // Usage type 1 is the daily rule and type 2 the weekly rule, whose number is a weekday;
        // purchaseNumber -1 gives the americano no limit.
        card.put("cardRightsAndInterestsInfoDtoList", List.of(benefit(0, "8", 1, "", 2, "skubase-1301", "拿铁咖啡"),
                benefit(0, "5", 2, tomorrowsWeekday(), -1, "skubase-1302", "美式咖啡")));
        // The save endpoint is called with GET and a JSON body.
        mvc.perform(get("/api/cardRightsAndInterests/save").contentType(MediaType.APPLICATION_JSON).content(card.toJSONString()))
                .andExpect(jsonPath("$.code").value(200));
        // Every spec row of the card shares card_view_id, so LIMIT 1 is needed to get a single
        // value.
        return jdbc.queryForObject("SELECT card_view_id FROM card_rights_and_interests WHERE card_name = 'J13 咖啡权益卡' LIMIT 1", String.class);
    }

    private String spec(String cardViewId, int cardType) {
        // Each card type is its own row with its own view_id, and that view_id is what a user buys
        // and owns.
        return jdbc.queryForObject("SELECT view_id FROM card_rights_and_interests WHERE card_view_id = ? AND card_type = ?", String.class,
                cardViewId, cardType);
    }

    /** The user asks to buy (or, with a user card, renew) a spec: answers the pay centre's unpaid order. */
    private RequestCreateOrderVo buy(String cardViewId, String specViewId, String userCardViewId) throws Exception {
        // The amounts are always the month card's (type 1, 30 days, 30 paid), whatever spec is
        // passed.
        JSONObject dto = new JSONObject();
        dto.put("tenantId", 1);
        dto.put("channelId", 18);
        dto.put("cardViewId", cardViewId);
        dto.put("cardRightsAndInterestsViewId", specViewId);
        dto.put("userCardRightsAndInterestsViewId", userCardViewId);
        dto.put("cardType", 1);
        dto.put("endDayNum", 30);
        dto.put("payAmount", 30);
        dto.put("payCode", 5);
        // The single pay scheme's price equals payAmount, so the whole 30 goes through pay code 5.
        dto.put("paySchemeList", List.of(Map.of("payCode", 5, "price", 30)));
        mvc.perform(mini(post("/api/cardRightsAndInterests/cardRightsAndInterestsPayRecharge")).contentType(MediaType.APPLICATION_JSON)
                        .content(dto.toJSONString()))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.packageValue").value(startsWith("prepay_id=")));
        // Takes the newest pay-price row of the user's card orders, so a renewal picks its own new
        // order and not the first purchase.
        String tradeNo = jdbc.queryForObject("SELECT p.view_id FROM m_card_pay_price p JOIN user_card_rights_and_interests u ON u.view_id = "
                + "p.order_id WHERE u.user_id = ? ORDER BY p.id DESC LIMIT 1", String.class, USER);
        // orElseThrow fails the test if the pay centre never received an order with that trade
        // number.
        return payCentre.orders().stream().filter(o -> tradeNo.equals(o.getOutTradeNo())).findFirst().orElseThrow();
    }

    /** The pay centre tells the server that the order was paid, signed with the given key; answers its errCode. */
    private String notifyPaid(RequestCreateOrderVo order, String key) throws Exception {
        // errCode "0" means the notification was accepted and the card granted.
        return JsonPath.read(body(post("/pay_notify/cardRightsAndInterestsPayNotify").contentType(MediaType.APPLICATION_JSON)
                .content(RealServer.paidNotification(order, null, key))), "$.errCode");
    }

    private String ownedCards() throws Exception {
        return body(mini(get("/api/cardRightsAndInterests/getUserCardRightsAndInterests")).param("userId", USER));
    }

    /** A paid month card of the coffee card for the user; answers the month spec's view id. */
    private String ownMonthCard(String cardViewId) throws Exception {
        // The returned spec id is what ownedCards lists and what calculate and used take.
        String month = spec(cardViewId, 1);
        assertEquals("0", notifyPaid(buy(cardViewId, month, null), PAY_KEY));
        return month;
    }

    /**
     * queryForObject throws unless exactly one benefit of the spec covers the base sku.
     */
    private String infoViewId(String specViewId, String skuBase) {
        return jdbc.queryForObject("SELECT i.view_id FROM card_rights_and_interests_info i JOIN card_rights_and_interests_goods g ON "
                + "g.card_rights_and_interests_info_view_id = i.view_id WHERE i.card_rights_and_interests_view_id = ? AND g.sku_base_view_id = ?",
                String.class, specViewId, skuBase);
    }

    /** A use of the benefit on an order, as the order centre records it (pay status 1 used, 4 refunded). */
    private void used(String specViewId, String infoViewId, String order, int times, int payStatus, int daysAgo) {
        // The view id is "use-" plus the order name, so each call in a test needs a distinct order
        // name. The sku, tenant and channel are fixed to the latte in tenant 1, channel 18, and
        // create_time is daysAgo days before now, so 0 counts as today.
        jdbc.update("INSERT INTO user_use_card_rights_and_interests (view_id, user_id, card_rights_and_interests_view_id, "
                + "card_rights_and_interests_info_view_id, order_view_id, m_sku_view_id, sku_base_view_id, offset_number, pay_status, tenant_id, "
                + "channel_id, create_time) VALUES (?, ?, ?, ?, ?, 'sku-1301', 'skubase-1301', ?, ?, 1, 18, NOW() - INTERVAL ? DAY)",
                "use-" + order, USER, specViewId, infoViewId, order, times, payStatus, daysAgo);
    }

    /** The order page's price of the goods with the card: the user confirms the order, whose goods the order centre keeps. */
    private String calculate(String specViewId, String goodsVoList) throws Exception {
        // The confirm must succeed first: the calculation request itself carries only the spec id.
        assertEquals(200, (int) JsonPath.read(body(mini(post("/api/order/getOrderConfirm")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"goodsVoList\":" + goodsVoList + "}")), "$.code"));
        return body(mini(post("/api/cardRightsAndInterests/calculationGoodsCardRightsAndInterests")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"cardRightsAndInterestsViewIdList\":[\"" + specViewId + "\"]}"));
    }

    /**
     * Every sku goes in as one unit at a discount price of 30.
     */
    private String cardsForOrder(long shopId, String... skus) throws Exception {
        JSONArray goods = new JSONArray();
        for (String sku : skus) {
            goods.add(new JSONObject(Map.of("skuViewId", sku, "goodsNum", "1", "discountPrice", "30")));
        }
        return body(mini(post("/api/cardRightsAndInterests/manyGoodsCardRightsAndInterests")).contentType(MediaType.APPLICATION_JSON)
                .content(new JSONObject(Map.of("shopId", shopId, "goodsInfoDtoList", goods)).toJSONString()));
    }

    @Test
    void adminSetsUpACardTheUserBuysItAndItsBenefitPricesTheGoodsOnceTheNotificationComes() throws Exception {
        String cardViewId = saveCoffeeCard();
        String month = spec(cardViewId, 1);
        // A newly saved card shows in the mini-program's card list under its view id.
        mvc.perform(mini(get("/api/cardRightsAndInterests/getList")))
                .andExpect(jsonPath("$.data[?(@.cardViewId == '" + cardViewId + "')].cardName").value("J13 咖啡权益卡"));
        // The specs come back month then year, new specs have status 1, and poi 301 resolves to a
        // Shanghai shop.
        mvc.perform(get("/api/cardRightsAndInterests/getCardRightsAndInterests").param("cardViewId", cardViewId))
                .andExpect(jsonPath("$.data[*].cardTypeName").value(org.hamcrest.Matchers.contains("月卡", "年卡")))
                .andExpect(jsonPath("$.data[0].cardStatus").value(1))
                .andExpect(jsonPath("$.data[0].poiInfoVoList[0].cityName").value("上海"))
                .andExpect(jsonPath("$.data[0].poiInfoVoList[0].poiIdAndNameList[0].poiName").value("上海线上交易"));
        String infos = body(get("/api/cardRightsAndInterests/getCardRightsAndInterestsInfo").param("cardViewId", cardViewId));
        // charAt(weekday - 1) maps 1 to 一 through 7 to 日; if tomorrow is "3", the weekly name
        // expected is 每周三.
        assertEquals(List.of("每日", "每周" + "一二三四五六日".charAt(Integer.parseInt(tomorrowsWeekday()) - 1)),
                JsonPath.read(infos, "$.data[*].usageTimeData.usageTimeTypeName"));
        assertEquals(List.of("skubase-1301"), JsonPath.read(infos, "$.data[0].cardRightsAndInterestsGoodsVoList[*].skuBaseViewId"));
        // The americano benefit's goods list keeps the snapshot name given at save time.
        mvc.perform(get("/api/cardRightsAndInterests/getCardRightsAndInterestsGoodsList")
                        .param("cardRightsAndInterestsInfoViewId", infoViewId(month, "skubase-1302")))
                .andExpect(jsonPath("$.data[0].goodsInfoSnapshot").value("美式咖啡"));

        RequestCreateOrderVo order = buy(cardViewId, month, null);
        assertEquals(0, order.getTotalAmount().compareTo(new java.math.BigDecimal("30")));
        assertTrue(order.getPayNotifyUrl().endsWith("/pay_notify/cardRightsAndInterestsPayNotify"));
        // Before the notification the unpaid order grants nothing.
        mvc.perform(mini(get("/api/cardRightsAndInterests/getUserCardRightsAndInterests")).param("userId", USER))
                .andExpect(jsonPath("$.data.length()").value(0));
        assertEquals("0", notifyPaid(order, PAY_KEY));

        String owned = ownedCards();
        assertEquals(List.of(month), JsonPath.read(owned, "$.data[*].cardRightsAndInterestsViewId"));
        assertEquals(List.of("拿铁咖啡", "美式咖啡"), JsonPath.read(owned, "$.data[0].userCardRightsAndInterestsInfoVoList[*].goodsName"));
        // usaNum is a string, and "2" is the whole daily allowance with no uses yet.
        assertEquals("2", JsonPath.read(owned, "$.data[0].userCardRightsAndInterestsInfoVoList[0].usaNum"));
        // endDayNum 30 makes the card last 30 days from its start.
        assertEquals(30, jdbc.queryForObject("SELECT DATEDIFF(end_day, start_time) FROM user_card_rights_and_interests WHERE user_id = ?",
                Integer.class, USER));
        // The owned spec reports pay status 2 once the notification is accepted.
        mvc.perform(mini(get("/api/cardRightsAndInterests/getUserCardRightsAndInterestsInfo")).param("cardRightsAndInterestsViewId", month))
                .andExpect(jsonPath("$.data.payStatus").value(2)).andExpect(jsonPath("$.data.cardTypeName").value("月卡"));
        String listData = body(post("/api/cardRightsAndInterests/getListData").contentType(MediaType.APPLICATION_JSON)
                .content("{\"tenantId\":1,\"pageIndex\":-1}"));
        // The accepted purchase raises the month spec's sale count to 1.
        assertEquals(List.of(1), JsonPath.read(listData, "$.pageData[?(@.viewId == '" + month + "')].saleNum"));

        // three lattes at 30: the benefit covers the two uses of the day at 8折, 6 off each
        String priced = calculate(month, "[{\"goodsId\":\"sku-1301\",\"price\":30,\"discountPrice\":30,\"num\":3,\"nature\":\"\"}]");
        // Only two lattes get the benefit: each saves 30 − 30 × 0.8 = 6, so total = 2 × 6 = 12.00.
        assertEquals("12.00", JsonPath.read(priced, "$.data.total"));
        JSONObject line = JSON.parseArray(JsonPath.read(priced, "$.data.calculationCardRightsAndInterestsInfoVoList")).getJSONObject(0);
        assertEquals("2", line.getString("num"));
        // afterDiscountPrice is the covered lattes' price: 2 × 24 = 48.00.
        assertEquals("48.00", line.getString("afterDiscountPrice"));
    }

    @Test
    void theCardIsOnlyTheUsersWithAGenuineNotificationAndRenewingExtendsIt() throws Exception {
        String cardViewId = saveCoffeeCard();
        String month = spec(cardViewId, 1);
        RequestCreateOrderVo order = buy(cardViewId, month, null);
        // A wrongly signed notification is refused with "-1" and grants no card.
        assertEquals("-1", notifyPaid(order, "not-the-key"));
        mvc.perform(mini(get("/api/cardRightsAndInterests/getUserCardRightsAndInterests")).param("userId", USER))
                .andExpect(jsonPath("$.data.length()").value(0));
        // The refused notification did not use up the order: the same order is accepted afterwards
        // with the right key.
        assertEquals("0", notifyPaid(order, PAY_KEY));

        String userCard = jdbc.queryForObject("SELECT view_id FROM user_card_rights_and_interests WHERE user_id = ?", String.class, USER);
        // Passing the owned card's view id renews it instead of adding a card.
        assertEquals("0", notifyPaid(buy(cardViewId, month, userCard), PAY_KEY));
        // queryForList returning just [60] proves there is still one row, lengthened by another 30
        // days.
        assertEquals(List.of(60), jdbc.queryForList("SELECT DATEDIFF(end_day, start_time) FROM user_card_rights_and_interests WHERE user_id = ?",
                Integer.class, USER));

        // an expired card is no longer the user's
        jdbc.update("UPDATE user_card_rights_and_interests SET end_day = NOW() - INTERVAL 2 DAY WHERE user_id = ?", USER);
        mvc.perform(mini(get("/api/cardRightsAndInterests/getUserCardRightsAndInterests")).param("userId", USER))
                .andExpect(jsonPath("$.data.length()").value(0));
        // An expired card is not offered on the order page either.
        mvc.perform(mini(post("/api/cardRightsAndInterests/manyGoodsCardRightsAndInterests")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"shopId\":201,\"goodsInfoDtoList\":[{\"skuViewId\":\"sku-1301\",\"goodsNum\":\"1\"}]}"))
                .andExpect(jsonPath("$.data.length()").value(0));
    }

    @Test
    void onlyACardOnSaleWithBenefitsCanBeSetUpAndBought() throws Exception {
        // A card with specs but no benefits is refused with 500 and the message 权益信息不存在.
        mvc.perform(get("/api/cardRightsAndInterests/save").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"tenantId\":1,\"cardName\":\"J13 空卡\",\"cardInfoDtoList\":[{\"cardType\":1,\"cardPrice\":10}]}"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("权益信息不存在"));
        String cardViewId = saveCoffeeCard();
        String month = spec(cardViewId, 1);
        // Status 2 takes the month spec off sale.
        jdbc.update("UPDATE card_rights_and_interests SET card_status = 2 WHERE view_id = ?", month);
        // An off-sale spec and an unknown view id are refused with different messages.
        for (String[] refused : new String[][] {{month, "权益卡已被下架或已被删除，不能购买！"}, {"no-such-card", "权益卡信息有误！"}}) {
            mvc.perform(mini(post("/api/cardRightsAndInterests/cardRightsAndInterestsPayRecharge")).contentType(MediaType.APPLICATION_JSON)
                            .content("{\"tenantId\":1,\"channelId\":18,\"cardRightsAndInterestsViewId\":\"" + refused[0] + "\",\"payAmount\":30,"
                                    + "\"payCode\":5,\"paySchemeList\":[{\"payCode\":5,\"price\":30}]}"))
                    .andExpect(jsonPath("$.msg").value(refused[1]));
        }
        // Neither refused purchase left a user card row.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM user_card_rights_and_interests WHERE user_id = ?", Integer.class, USER));
    }

    @Test
    void aBenefitIsUsedOnlyWithinItsDailyTimesAndRefundedOrEarlierUsesDoNotCount() throws Exception {
        String month = ownMonthCard(saveCoffeeCard());
        String latte = infoViewId(month, "skubase-1301");
        // Only today's used row counts: the refunded row (pay status 4) and yesterday's two uses
        // do not, so 2 − 1 = 1 use is left.
        used(month, latte, "j13-o1", 1, 1, 0);
        used(month, latte, "j13-o2", 1, 4, 0);
        used(month, latte, "j13-o3", 2, 1, 1);
        assertEquals("1", JsonPath.read(ownedCards(), "$.data[0].userCardRightsAndInterestsInfoVoList[0].usaNum"));
        String priced = calculate(month, "[{\"goodsId\":\"sku-1301\",\"price\":30,\"discountPrice\":30,\"num\":3,\"nature\":\"\"}]");
        // With one use left, one latte of three is priced: 30 − 24 = 6.00.
        assertEquals("6.00", JsonPath.read(priced, "$.data.total"));

        // A second use today leaves 0, so the card prices nothing and is offered as unavailable.
        used(month, latte, "j13-o4", 1, 1, 0);
        assertEquals("0", JsonPath.read(ownedCards(), "$.data[0].userCardRightsAndInterestsInfoVoList[0].usaNum"));
        assertEquals("0.00", JsonPath.read(calculate(month, "[{\"goodsId\":\"sku-1301\",\"price\":30,\"discountPrice\":30,\"num\":1}]"),
                "$.data.total"));
        String cards = cardsForOrder(201, "sku-1301");
        assertEquals(List.of(false), JsonPath.read(cards, "$.data[*].isAvailable"));
        assertEquals(List.of("对应权益卡次数不足"), JsonPath.read(cards, "$.data[*].notAvailableReason"));
    }

    @Test
    void theOrderPageOffersTheCardOnlyAtItsShopsOnItsDaysAndForItsGoods() throws Exception {
        String month = ownMonthCard(saveCoffeeCard());
        // With both skus at shop 201 the card is offered once and is available, because the latte
        // benefit applies today.
        String cards = cardsForOrder(201, "sku-1301", "sku-1302");
        assertEquals(List.of(month), JsonPath.read(cards, "$.data[*].viewId"));
        assertEquals(List.of(true), JsonPath.read(cards, "$.data[*].isAvailable"));
        // Shop 202 is at poi 302, outside the card's poi 301. sku-1302 alone has only tomorrow's
        // weekly benefit, and sku-2001 is covered by no benefit.
        for (Object[] unavailable : new Object[][] {{202L, "sku-1301", "该权益卡不支持此门店使用"}, {201L, "sku-1302", "该权益卡使用时间不满足"},
                {201L, "sku-2001", "商品不符合权益卡使用条件"}}) {
            cards = cardsForOrder((Long) unavailable[0], (String) unavailable[1]);
            assertEquals(List.of(false), JsonPath.read(cards, "$.data[*].isAvailable"));
            assertEquals(List.of(unavailable[2]), JsonPath.read(cards, "$.data[*].notAvailableReason"));
        }
        // the americano benefit is tomorrow's: today the card prices it at full
        assertEquals("0.00", JsonPath.read(calculate(month, "[{\"goodsId\":\"sku-1302\",\"price\":20,\"discountPrice\":20,\"num\":1}]"),
                "$.data.total"));
    }
}
