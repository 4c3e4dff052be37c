/*
 * Drives the stored-value card from claim to recharge, collection, refund and admin reporting,
 * through MockMvc, while the application also listens on a real port that RealServer.onFreePort
 * picks. setUp clears user 1101's card accounts and change rows, inserts a fresh card config and
 * keeps its generated id in vipTypeId, which the claim, config and QR-code requests send. The
 * helpers chain in the order the flows need: claim yields a card number, recharge creates an
 * unpaid pay-centre order, notifyPaid posts the signed notification that credits the balance, and
 * collect spends from the card. body() here checks no code, so each test asserts code or msg
 * itself.
 */
package com.sellario.server;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.jayway.jsonpath.JsonPath;
import com.sellario.stubs.functional.VipCardStore;
import com.sellario.stubs.pay.PayCentreStub;
import com.sellario.vo.RequestCreateOrderVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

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
 * The tenant's stored-value membership card (m_card_config, card type 3): a user claims it, recharges it through
 * the pay centre (its stand-in keeps the recharge unpaid; the balance grows only once the signed notification reaches
 * /pay_notify/success), and a cashier collects from it by the member's QR code or card number, refused when the
 * balance is short. The same card through the mini-program's card API (/api/vip/*, the functional service), its
 * password, the refund of a paid recharge through the pay centre, and the admin lists and statistics.
 * User 1101 (open-1101, phone 13800001101) comes from stub-data.json; the card's recharge preferentials (200 gives 20)
 * from its vipCardSettings.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class MembershipCardsTest {

    /**
     * Key that RealServer.paidNotification signs with; a notification signed with any other key
     * answers errCode -1 and credits nothing.
     */
    private static final String PAY_KEY = "sellario-deposit-key-1";

    private static final String USER = "1101";

    /**
     * Sent as the userViewId header of every mini-program request.
     */
    private static final String USER_VIEW_ID = "1101000001";

    /**
     * Used to look up balances and unclaimed cards, and to send the SMS code and check the
     * password.
     */
    private static final String PHONE = "13800001101";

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
     * Keeps every order the server creates; recharge() compares its order numbers before and after
     * a call to find the new one.
     */
    @Autowired
    private PayCentreStub payCentre;

    /**
     * Holds the SMS code sent to a phone, so the test can submit the right code and a wrong one.
     */
    @Autowired
    private VipCardStore cardStore;

    /**
     * Id generated for the card config inserted in setUp; it changes on each run, so requests read
     * it from here.
     */
    private long vipTypeId;

    @BeforeEach
    void setUp() {
        // The change rows go before the accounts they belong to; both are keyed by user 1101.
        jdbc.update("DELETE FROM m_card_account_modify WHERE user_id = ?", USER);
        jdbc.update("DELETE FROM m_user_card_account WHERE user_id = ?", USER);
        // Only configs named J11… are removed, so other card configs of tenant 1 remain.
        jdbc.update("DELETE FROM m_card_config WHERE card_name LIKE 'J11%'");
        jdbc.update("INSERT INTO m_card_config (tenant_id, view_id, card_type, card_name, is_wx_card, wx_card_id) "
                + "VALUES (1, 'vip-j11', 3, 'J11 储值卡', 1, 'wx-card-j11')");
        // The id is read back because it is generated; claim and the QR-code requests send it as
        // vipTypeId.
        vipTypeId = jdbc.queryForObject("SELECT id FROM m_card_config WHERE view_id = 'vip-j11'", Long.class);
        // Same token_ plus openId key that the mini() headers are checked against.
        redis.opsForValue().set("token_open-" + USER, "tok-" + USER);
    }

    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        return request.header("platform", "mini").header("openId", "open-" + USER).header("token", "tok-" + USER)
                .header("tenantId", "1").header("userId", USER).header("userViewId", USER_VIEW_ID);
    }

    private String body(MockHttpServletRequestBuilder request) throws Exception {
        // Answers the raw body whatever the code, so refusals can be read and asserted.
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** The user claims the stored-value card: answers the claim's data. */
    private String claim() throws Exception {
        // The first claim answers flag 1 with the new card number; a repeat answers flag 0.
        return body(mini(post("/save")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"vipType\":3,\"vipTypeId\":" + vipTypeId + "}"));
    }

    private String claimedCardNo() throws Exception {
        return JsonPath.read(claim(), "$.data.cardNo");
    }

    private BigDecimal balance(String cardNo) throws Exception {
        // String.valueOf lets an integer or a decimal JSON number become a BigDecimal; callers
        // compare with compareTo because 100 and 100.00 differ in scale.
        Object account = JsonPath.read(body(get("/membershipCard/getByCardId").param("cardNo", cardNo)), "$.data.account");
        return new BigDecimal(String.valueOf(account));
    }

    /** The user asks to recharge the card: answers the pay centre's unpaid order. */
    private RequestCreateOrderVo recharge(String cardNo, String amount) throws Exception {
        // Order numbers taken before the call, so the one order this recharge adds can be singled
        // out.
        List<String> before = payCentre.orders().stream().map(RequestCreateOrderVo::getOutTradeNo).collect(Collectors.toList());
        // The answer carries payment parameters whose packageValue starts with prepay_id=; the
        // balance does not change yet.
        mvc.perform(mini(post("/api/vip/recharge")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"cardNo\":\"" + cardNo + "\",\"amount\":\"" + amount + "\",\"payCode\":5}"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.packageValue").value(startsWith("prepay_id=")));
        List<RequestCreateOrderVo> created = payCentre.orders().stream().filter(o -> !before.contains(o.getOutTradeNo()))
                .collect(Collectors.toList());
        // Exactly one new order, or the test fails here.
        assertEquals(1, created.size());
        return created.get(0);
    }

    /** The pay centre tells the server that the recharge was paid, signed with the key; answers its errCode. */
    private String notifyPaid(RequestCreateOrderVo order, String key) throws Exception {
        // The trade number the pay centre reports is derived as D plus the out-trade number.
        String dealTradeNo = "D" + order.getOutTradeNo();
        return JsonPath.read(body(post("/pay_notify/success").contentType(MediaType.APPLICATION_JSON)
                        .content(RealServer.paidNotification(order, dealTradeNo, key))),
                "$.errCode");
    }

    private String collect(String code, String amount) throws Exception {
        // Made from the cashier side, with tenant and admin headers but no user headers; code may
        // be a member QR code or a plain card number.
        return body(post("/api/vip/payByQrCode").header("tenantId", "1").header("adminViewId", "1")
                .contentType(MediaType.APPLICATION_JSON).content("{\"code\":\"" + code + "\",\"amount\":\"" + amount + "\"}"));
    }

    private String memberQrCode(String cardNo) throws Exception {
        // data.code is itself a JSON string; its qrCode field is the payment code that collect
        // sends.
        String code = JsonPath.read(body(mini(get("/getMemberQrCode")).param("cardNo", cardNo).param("vipType", "3")
                .param("memberId", USER).param("vipTypeId", String.valueOf(vipTypeId))), "$.data.code");
        return JSON.parseObject(code).getString("qrCode");
    }

    @Test
    void userClaimsTheCardRechargesItOncePaidAndACashierCollectsFromItByItsQrCode() throws Exception {
        mvc.perform(mini(get("/getTenantVip"))).andExpect(jsonPath("$.data[*].cardName").value(hasItem("J11 储值卡")));
        mvc.perform(mini(get("/getVipConfig")).param("vipType", "3").param("vipTypeId", String.valueOf(vipTypeId)))
                .andExpect(jsonPath("$.data.cardName").value("J11 储值卡"));

        String claimed = claim();
        // flag 1 marks a first claim; the card carries the config's WeChat card id.
        assertEquals(1, (int) JsonPath.read(claimed, "$.data.flag"));
        assertEquals("wx-card-j11", JsonPath.read(claimed, "$.data.wxCardId"));
        String cardNo = JsonPath.read(claimed, "$.data.cardNo");
        assertEquals(0, balance(cardNo).signum());
        // the user adds it to the WeChat card bag
        mvc.perform(mini(post("/syncWxCard")).contentType(MediaType.APPLICATION_JSON).content("{\"vipType\":3,\"cardNo\":\"" + cardNo + "\"}"))
                .andExpect(jsonPath("$.code").value(200));
        // to_wx_card is set to 1 once the card is synced.
        assertEquals(1, jdbc.queryForObject("SELECT to_wx_card FROM m_user_card_account WHERE card_no = ?", Integer.class, cardNo));

        RequestCreateOrderVo order = recharge(cardNo, "100");
        assertEquals(0, order.getTotalAmount().compareTo(new BigDecimal("100")));
        // The order exists but the balance stays 0 until the paid notification arrives.
        assertEquals(0, balance(cardNo).signum());
        assertEquals("0", notifyPaid(order, PAY_KEY));
        // The signed notification answers errCode "0" and brings the balance from 0 to 100.
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("100")));

        // Collecting 30 by QR code from 100 leaves 70, in the answer and in the stored balance.
        String paid = collect(memberQrCode(cardNo), "30");
        assertEquals(200, (int) JsonPath.read(paid, "$.code"));
        assertEquals(0, new BigDecimal(String.valueOf((Object) JsonPath.read(paid, "$.data.amountAfter"))).compareTo(new BigDecimal("70")));
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("70")));
        // Two change rows in id order: the recharge (type 1), then the collection (type 3).
        assertEquals(List.of(1, 3), jdbc.queryForList("SELECT type FROM m_card_account_modify WHERE card_no = ? ORDER BY id", Integer.class,
                cardNo));
    }

    @Test
    void aCollectionLargerThanTheBalanceIsRefusedAndAQrCodeServesOnce() throws Exception {
        String cardNo = claimedCardNo();
        assertEquals("0", notifyPaid(recharge(cardNo, "50"), PAY_KEY));
        // Collecting by card number asks 50.01 against a balance of 50 and is refused; the balance
        // stays 50.
        String refused = collect(cardNo, "50.01");
        assertEquals("余额不足，无法消费", JsonPath.read(refused, "$.msg"));
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("50")));

        String qrCode = memberQrCode(cardNo);
        // The first collection with the QR code takes the whole 50.
        assertEquals(200, (int) JsonPath.read(collect(qrCode, "50"), "$.code"));
        // The same code is refused the second time, even for 1.
        assertEquals("付款码已过期", JsonPath.read(collect(qrCode, "1"), "$.msg"));
        assertEquals(0, balance(cardNo).signum());
    }

    @Test
    void aCardIsClaimedOnceAndRechargedOnlyByAGenuineNotification() throws Exception {
        String cardNo = claimedCardNo();
        // A second claim answers flag 0 and still leaves one account row for the user.
        assertEquals(0, (int) JsonPath.read(claim(), "$.data.flag"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM m_user_card_account WHERE user_id = ?", Integer.class, USER));

        RequestCreateOrderVo order = recharge(cardNo, "20");
        // A notification signed with the wrong key answers "-1" and the balance stays 0.
        assertEquals("-1", notifyPaid(order, "not-the-key"));
        assertEquals(0, balance(cardNo).signum());
        assertEquals("0", notifyPaid(order, PAY_KEY));
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("20")));
        // Repeating the genuine notification still answers "0" but does not credit again: the
        // balance stays 20.
        assertEquals("0", notifyPaid(order, PAY_KEY));
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("20")));

        // Recharging a card number that does not exist is refused with the missing-card message.
        mvc.perform(mini(post("/api/vip/recharge")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"cardNo\":\"V0-not-a-card\",\"amount\":\"20\",\"payCode\":5}"))
                .andExpect(jsonPath("$.msg").value("会员卡不存在"));
    }

    private String cardApiClaim() throws Exception {
        // Claims through the card API by the config's viewId rather than by type and id.
        return body(mini(post("/api/vip/saveUserVip")).contentType(MediaType.APPLICATION_JSON).content("{\"cardViewId\":\"vip-j11\"}"));
    }

    private BigDecimal cardApiBalance(String cardNo) throws Exception {
        // getBalance lists every card of the phone, under data.data; the filter keeps only this
        // card's amount.
        List<Object> amounts = JsonPath.read(body(mini(get("/api/vip/getBalance")).param("phone", PHONE)),
                "$.data.data[?(@.cardNo == '" + cardNo + "')].amount");
        return new BigDecimal(String.valueOf(amounts.get(0)));
    }

    private String admin(String path) throws Exception {
        // Tenant 1 with a page of 50, large enough for the claimed card to appear in the lists.
        return body(post("/membershipCard/" + path).contentType(MediaType.APPLICATION_JSON).content("{\"tenantId\":1,\"pageIndex\":1,\"pageSize\":50}"));
    }

    private String refund(String typeNumber) throws Exception {
        // typeNumber names the recharge row to refund; adminUserViewId is the admin making the
        // refund.
        return body(post("/membershipCard/membershipCardRefund").contentType(MediaType.APPLICATION_JSON)
                .content("{\"typeNumber\":\"" + typeNumber + "\",\"adminUserViewId\":\"1\"}"));
    }

    @Test
    void throughTheCardApiAUserClaimsATenantsCardMakesItDefaultAndSeesItsQrCodeRecordsAndBalance() throws Exception {
        mvc.perform(mini(get("/api/vip/getTenantVip"))).andExpect(jsonPath("$.data[*].cardViewId").value(hasItem("vip-j11")));
        mvc.perform(mini(get("/api/vip/getUserUnclaimedVipCardList")).param("phone", PHONE))
                .andExpect(jsonPath("$.data[*].cardViewId").value(hasItem("vip-j11")));

        String claimed = cardApiClaim();
        assertEquals(1, (int) JsonPath.read(claimed, "$.data.flag"));
        String cardNo = JsonPath.read(claimed, "$.data.cardNo");
        // The second claim through the card API also answers flag 0.
        assertEquals(0, (int) JsonPath.read(cardApiClaim(), "$.data.flag"));
        // Once claimed, the card drops out of the phone's unclaimed list.
        mvc.perform(mini(get("/api/vip/getUserUnclaimedVipCardList")).param("phone", PHONE))
                .andExpect(jsonPath("$.data[*].cardViewId").value(not(hasItem("vip-j11"))));
        mvc.perform(mini(post("/api/vip/setVipIsDefault")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"cardNo\":\"" + cardNo + "\",\"isDefault\":1}")).andExpect(jsonPath("$.code").value(200));
        // isDefault 1 is written to the account row's is_default column.
        assertEquals(1, jdbc.queryForObject("SELECT is_default FROM m_user_card_account WHERE card_no = ?", Integer.class, cardNo));

        String qrCode = JSON.parseObject(JsonPath.read(body(mini(get("/api/vip/getMemberQrCode")).param("cardNo", cardNo).param("vipType", "3")
                .param("memberId", USER).param("vipTypeId", String.valueOf(vipTypeId))), "$.data.code")).getString("qrCode");
        // The QR code is a Redis key whose value is the card number; collect resolves the card
        // through it.
        assertEquals(cardNo, redis.opsForValue().get(qrCode));

        // A recharge of 200 meets the preferential, so 200 paid gives 220: 200 plus 20.
        assertEquals("0", notifyPaid(recharge(cardNo, "200"), PAY_KEY));
        assertEquals(0, cardApiBalance(cardNo).compareTo(new BigDecimal("220")));
        String records = body(mini(get("/api/vip/getDetailed")).param("pageNum", "1").param("pageSize", "10").param("cardViewId", "vip-j11")
                .param("cardNo", cardNo).param("vipType", "3").param("endTime", "").param("vipTypeId", String.valueOf(vipTypeId)));
        // One record of type 1, the recharge, even though 220 was credited.
        assertEquals(List.of(1), JsonPath.read(records, "$.data.list[*].type"));
        // Without pageNum and pageSize the answer is the same body as for page 1 of size 10.
        assertEquals(records, body(mini(get("/api/vip/getDetailed")).param("cardViewId", "vip-j11").param("cardNo", cardNo)
                .param("vipType", "3").param("endTime", "").param("vipTypeId", String.valueOf(vipTypeId))));
    }

    @Test
    void theCardPasswordIsSetWithTheSmsCodeSentToThePhoneAndAWrongOneIsRefused() throws Exception {
        cardApiClaim();
        mvc.perform(mini(post("/api/vip/sendSMSCode")).param("phone", PHONE)).andExpect(jsonPath("$.code").value(200));
        String code = cardStore.smsCode(PHONE);
        // The wrong code is chosen to differ from the real one whatever the real one is.
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        mvc.perform(mini(post("/api/vip/saveVipCardPassword")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phone\":\"" + PHONE + "\",\"code\":\"" + wrongCode + "\",\"passWord\":\"246810\"}"))
                .andExpect(jsonPath("$.msg").value("验证码错误"));
        mvc.perform(mini(post("/api/vip/saveVipCardPassword")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phone\":\"" + PHONE + "\",\"code\":\"" + code + "\",\"passWord\":\"246810\"}"))
                .andExpect(jsonPath("$.code").value(200));

        // Only the password just saved, 246810, passes; 246811 answers the wrong-password message.
        mvc.perform(mini(post("/api/vip/verifyPassword")).param("phone", PHONE).param("passWord", "246810")).andExpect(jsonPath("$.code").value(200));
        mvc.perform(mini(post("/api/vip/verifyPassword")).param("phone", PHONE).param("passWord", "246811"))
                .andExpect(jsonPath("$.msg").value("会员卡密码错误"));
    }

    @Test
    void aPaidRechargeIsRefundedOnceThroughThePayCentre() throws Exception {
        String cardNo = claimedCardNo();
        assertEquals("0", notifyPaid(recharge(cardNo, "200"), PAY_KEY));
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("220")));
        // The recharge row's type_number identifies it to the refund endpoint.
        String typeNumber = jdbc.queryForObject("SELECT type_number FROM m_card_account_modify WHERE card_no = ? AND type = 1", String.class, cardNo);

        // The refund is accepted at once, but the balance only changes when the refund
        // notification comes back.
        assertEquals(200, (int) JsonPath.read(refund(typeNumber), "$.code"));
        // the pay centre tells the server that the refund was made, as it would, shortly after
        for (int wait = 0; wait < 50 && balance(cardNo).signum() > 0; wait++) {
            // Up to 50 polls of 100 ms, about five seconds, stopping as soon as the balance
            // reaches 0.
            Thread.sleep(100);
        }
        // All 220 is removed, the 20 preferential as well as the 200 paid, and a type 8 row
        // follows the type 1 row.
        assertEquals(0, balance(cardNo).signum());
        assertEquals(List.of(1, 8), jdbc.queryForList("SELECT type FROM m_card_account_modify WHERE card_no = ? ORDER BY id", Integer.class, cardNo));
        // A second refund of the same recharge answers the already-processed message.
        assertEquals("退款已处理", JsonPath.read(refund(typeNumber), "$.msg"));
        // An unknown typeNumber answers the missing-recharge message.
        assertEquals("充值信息不存在", JsonPath.read(refund("404"), "$.msg"));
    }

    @Test
    void theAdminListsAndStatisticsShowTheClaimedCardAndItsMoney() throws Exception {
        String cardNo = claimedCardNo();
        // For this phone and card id the call answers false, even though the card was just
        // claimed.
        mvc.perform(get("/membershipCard/membershipCardForPhone").header("tenantId", "1").param("phone", PHONE)
                .param("vipTypeId", String.valueOf(vipTypeId))).andExpect(jsonPath("$.data").value(false));
        // Totals are read before the recharge because they include every card of tenant 1; the
        // test checks only the change.
        BigDecimal accountBefore = new BigDecimal(String.valueOf((Object) JsonPath.read(admin("membershipCardStatistical"), "$.data.account")));
        BigDecimal rechargedBefore = new BigDecimal(String.valueOf((Object) JsonPath.read(admin("topUpWater"), "$.data.money")));

        assertEquals("0", notifyPaid(recharge(cardNo, "50"), PAY_KEY));
        String list = admin("pageListMembershipCard");
        assertEquals(List.of("J11 储值卡"), JsonPath.read(list, "$.data.list[?(@.cardNo == '" + cardNo + "')].cardName"));
        // The list reports the card's account as a decimal, 50.0.
        assertEquals(List.of(50.0), JsonPath.read(list, "$.data.list[?(@.cardNo == '" + cardNo + "')].account"));
        BigDecimal accountAfter = new BigDecimal(String.valueOf((Object) JsonPath.read(admin("membershipCardStatistical"), "$.data.account")));
        BigDecimal rechargedAfter = new BigDecimal(String.valueOf((Object) JsonPath.read(admin("topUpWater"), "$.data.money")));
        // The total account and the recharge total each grow by exactly the 50 recharged.
        assertEquals(0, accountAfter.subtract(accountBefore).compareTo(new BigDecimal("50")));
        assertEquals(0, rechargedAfter.subtract(rechargedBefore).compareTo(new BigDecimal("50")));
        // The charge list's payCode shows a payment-method name, not the numeric payCode 5 that
        // the recharge sent.
        assertTrue(JsonPath.<List<String>>read(admin("memberChargeList"), "$.data[*].payCode").contains("微信支付"));
    }
}
