/*
 * Exercises the user centre over MockMvc: recharge and its signed pay notification, the wallet and
 * its account record, user lookup, creation and search, order and coupon counts, withdrawal,
 * channel new users, basic info attributes and base user info. Before each test,
 * cardsAndActivity() rewrites the card, card account, recharge activity and token rows for users
 * 1701-1703, so every test starts from the same rows whatever earlier runs left. A recharge takes
 * three steps: recharge() posts it and finds the order the pay centre received, notifyPaid() posts
 * the signed notification for that order, and account() or the account record then shows the
 * balance. Some tests also write tables through JdbcTemplate and read them back to check what the
 * server stored.
 */
package com.sellario.server;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.sellario.server.service.serviceimpl.UserServiceImpl;
import com.sellario.stubs.pay.PayCentreStub;
import com.sellario.vo.RequestCreateOrderVo;

import java.io.IOException;
import java.math.BigDecimal;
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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * User centre — user lookup and update, recharge and its pay notification, wallet, basic info, channel new
 * users. Users, their mini-program open ids and orders come from the base and order services' stand-ins
 * (stub-data.json: users 1701-1703 of tenant 1); the recharge goes through the pay centre's stand-in over HTTP,
 * so the server listens on a free port that server-url follows.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class UserCentreTest {

    /**
     * The key the server checks pay notifications against; notifyPaid() expects errCode "0" only
     * with this key.
     */
    private static final String PAY_KEY = "sellario-deposit-key-1";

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
     * Its orders() lists the create-order requests the server sent to the pay centre; recharge()
     * picks its order from that list.
     */
    @Autowired
    private PayCentreStub payCentre;

    /**
     * Called directly by one test, without going through a controller.
     */
    @Autowired
    private UserServiceImpl userService;

    /** A stored-value card for users 1701 and 1702 with a recharge activity: 100 gives 20, 101-500 gives 25, 30 a day at most. */
    @BeforeEach
    void cardsAndActivity() {
        // Each table is cleared for these ids and then refilled, so repeated runs do not add
        // duplicate cards, accounts or records.
        jdbc.update("DELETE FROM m_card_config WHERE id = 1701");
        jdbc.update("INSERT INTO m_card_config (id, tenant_id, view_id, card_name) VALUES (1701, 1, 'vip-type-1701', '储值卡')");
        jdbc.update("DELETE FROM m_user_card_account WHERE user_id IN (1701, 1702, 1703)");
        jdbc.update("DELETE FROM m_card_account_modify WHERE user_id IN (1701, 1702, 1703)");
        jdbc.update("DELETE FROM m_giftcard_account WHERE user_id IN (1701, 1702, 1703)");
        // Users 1701 and 1702 get card account J17-<id> with every amount at 0; user 1703 gets
        // none.
        for (long userId : new long[] {1701, 1702}) {
            jdbc.update("INSERT INTO m_user_card_account (tenant_id, user_id, card_no, vip_type_id, account, pay_amount, give_amount, "
                    + "card_type, cardholder) VALUES (1, ?, ?, 1701, 0, 0, 0, 1, '持卡人')", userId, "J17-" + userId);
        }
        // m_activity_amount is cleared through a subquery on m_activity, so this delete has to run
        // before the activity rows it selects are deleted.
        jdbc.update("DELETE FROM m_activity_amount WHERE activity_id IN (SELECT id FROM m_activity WHERE vip_type_id = '1701')");
        jdbc.update("DELETE FROM m_activity_amount_record WHERE user_id IN (1701, 1702)");
        jdbc.update("DELETE FROM m_activity WHERE vip_type_id = '1701'");
        // roles holds, as JSON, minInputAmount 10, the daily cap maxAmount 30 and the range rule
        // 101-500 giving 25. The listed amount of 100 with a gift of 20 goes into
        // m_activity_amount below.
        jdbc.update("INSERT INTO m_activity (tenant_id, type, status, vip_type_id, name, `desc`, roles) VALUES (1, 4, 1, '1701', '充值有礼', "
                + "'充值协议', '{\"isOpen\":1,\"isInput\":1,\"minInputAmount\":10,\"maxAmount\":30,\"maxCoupon\":5,"
                + "\"giftRules\":[{\"minAmount\":101,\"maxAmount\":500,\"giveType\":1,\"giveAmount\":25}]}')");
        // The activity id is generated by the database, so it is read back to link the listed
        // amounts to it.
        Long activityId = jdbc.queryForObject("SELECT id FROM m_activity WHERE vip_type_id = '1701'", Long.class);
        jdbc.update("INSERT INTO m_activity_amount (tenant_id, status, activity_id, amount) VALUES (1, 1, ?, "
                + "'[{\"recharge\":100,\"giveType\":1,\"giveAmount\":20}]')", activityId);
        // Stores the token that mini() sends for each open id, e.g. "token_open-1701" holds
        // "tok-open-1701".
        for (String openId : new String[] {"open-1701", "open-1702", "open-1703"}) {
            redis.opsForValue().set("token_" + openId, "tok-" + openId);
        }
    }

    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request, String openId) {
        return request.header("platform", "mini").header("openId", openId).header("token", "tok-" + openId).header("tenantId", "1");
    }

    /** The user recharges: the pay centre is asked for the payment, and the gift rule is kept for its notification. */
    private RequestCreateOrderVo recharge(long userId, String money) throws Exception {
        // Deleting the key first makes the loop below wait for this recharge's key, not one left
        // by an earlier call.
        redis.delete("RECHARGE_AMOUNT_" + userId);
        mvc.perform(mini(post("/user/recharge"), "open-" + userId).param("userId", String.valueOf(userId)).param("money", money)
                        .param("cardNo", "J17-" + userId).param("vipType", "1701"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.packageValue").value(startsWith("prepay_id=")));
        // Polls up to 100 times at 50 ms intervals, about 5 s in all, for RECHARGE_AMOUNT_<userId>
        // to appear. If it never appears, the loop simply ends and the order lookup still runs.
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(redis.hasKey("RECHARGE_AMOUNT_" + userId)); i++) {
            Thread.sleep(50);
        }
        // Picks the pay centre order for this user's open id and amount that has no row in
        // m_card_account_modify yet. compareTo makes 100 and 100.00 match, and the second filter
        // skips an earlier recharge of the same amount that was already notified. No match throws
        // and fails the test.
        return payCentre.orders().stream()
                .filter(o -> ("open-" + userId).equals(o.getUserSign()) && o.getTotalAmount().compareTo(new BigDecimal(money)) == 0)
                .filter(o -> jdbc.queryForObject("SELECT COUNT(*) FROM m_card_account_modify WHERE type_number = ?", Integer.class,
                        o.getOutTradeNo()) == 0)
                .findFirst().orElseThrow();
    }

    /** The pay centre tells the server that the order was paid, signed with the application's key. */
    private void notifyPaid(RequestCreateOrderVo order, String key) throws Exception {
        // The body comes from RealServer.paidNotification, with the deal trade number set to "D"
        // followed by the out trade number.
        String answer = mvc.perform(post("/user/payNotify").contentType(MediaType.APPLICATION_JSON)
                        .content(RealServer.paidNotification(order, "D" + order.getOutTradeNo(), key)))
                .andReturn().getResponse().getContentAsString();
        // Any key other than PAY_KEY must be refused with "-1".
        assertEquals(PAY_KEY.equals(key) ? "0" : "-1", JsonPath.read(answer, "$.errCode"));
    }

    private String account(long userId) throws Exception {
        // Posts the card number J17-<userId>, fails the test unless code is 200, and answers the
        // body for the caller's JsonPath reads.
        return mvc.perform(mini(post("/user/account"), "open-" + userId).param("userId", String.valueOf(userId)).param("cardNo", "J17-" + userId))
                .andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString();
    }

    @Test
    void rechargeIsUnpaidUntilTheSignedNotificationThenTheWalletHoldsItWithTheGift() throws Exception {
        // The pay order carries the merchant code and a notify URL ending in /user/payNotify, and
        // the balance stays 0 until a signed notification arrives. signum() checks for zero
        // whatever the scale.
        RequestCreateOrderVo order = recharge(1701, "100");
        assertEquals("sellario-deposit-1", order.getMchCode());
        assertTrue(order.getPayNotifyUrl().endsWith("/user/payNotify"));
        assertEquals(0, new BigDecimal(JsonPath.read(account(1701), "$.data.account").toString()).signum());

        // A forged notification leaves the balance at 0.
        notifyPaid(order, "forged-key");
        assertEquals(0, new BigDecimal(JsonPath.read(account(1701), "$.data.account").toString()).signum());

        // The signed notification credits 100 plus the listed gift of 20: account and withdrawable
        // are 120 and giftcardMoney is 0.
        notifyPaid(order, PAY_KEY);
        String wallet = account(1701);
        assertEquals(0, new BigDecimal("120").compareTo(new BigDecimal(JsonPath.read(wallet, "$.data.account").toString())));
        assertEquals(0, new BigDecimal("0").compareTo(new BigDecimal(JsonPath.read(wallet, "$.data.giftcardMoney").toString())));
        assertEquals(0, new BigDecimal("120").compareTo(new BigDecimal(JsonPath.read(wallet, "$.data.withdrawable").toString())));

        // The account record holds one entry whose typeNumber is the pay order's out trade number,
        // with payMoney 100 and giveMoney 20, which add up to the recharge total of 120.
        mvc.perform(mini(post("/user/accountRecord"), "open-1701").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":\"1701\",\"cardNo\":\"J17-1701\",\"pageIndex\":\"1\",\"pageSize\":\"10\"}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.account").value(120.0))
                .andExpect(jsonPath("$.data.accountModify[0].typeNumber").value(order.getOutTradeNo()))
                .andExpect(jsonPath("$.data.accountModify[0].payMoney").value(100.0))
                .andExpect(jsonPath("$.data.accountModify[0].giveMoney").value(20.0))
                .andExpect(jsonPath("$.data.mCardAccountModifyVo.recharge").value(120.0));
    }

    @Test
    void giftOutsideTheListedAmountsFollowsTheRangeRuleAndTheDailyCap() throws Exception {
        // 100 is a listed amount and gives 20. 150 is not listed, so the range rule would give 25,
        // but the daily cap of 30 minus the 20 already given leaves 10. The balance is 100 + 20 +
        // 150 + 10 = 280.
        notifyPaid(recharge(1702, "100"), PAY_KEY);
        notifyPaid(recharge(1702, "150"), PAY_KEY);
        assertEquals(0, new BigDecimal("280").compareTo(new BigDecimal(JsonPath.read(account(1702), "$.data.account").toString())));
        // The gift records in id order are 20 then 10. They are written with scale 2 because
        // List.equals uses BigDecimal.equals, which counts the scale.
        assertEquals(List.of(new BigDecimal("20.00"), new BigDecimal("10.00")),
                jdbc.queryForList("SELECT amount FROM m_activity_amount_record WHERE user_id = 1702 ORDER BY id", BigDecimal.class));
    }

    @Test
    void rechargePageListsTheActivityAmountsAndIsEmptyWithoutAnActivity() throws Exception {
        // The recharge page shows the listed amount with its gift, the range rule, the minimum
        // input and the activity's desc.
        mvc.perform(mini(post("/user/rechargeList"), "open-1701").param("vipType", "1701"))
                .andExpect(jsonPath("$.data.amounts[0].recharge").value(100))
                .andExpect(jsonPath("$.data.amounts[0].giveAmount").value(20))
                .andExpect(jsonPath("$.data.giftRules[0].giveAmount").value(25))
                .andExpect(jsonPath("$.data.minInputAmount").value(10))
                .andExpect(jsonPath("$.data.desc").value("充值协议"));
        // Card type 1799 has no activity, so the answer is code 200 with no data.
        mvc.perform(mini(post("/user/rechargeList"), "open-1701").param("vipType", "1799"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void aMemberIsMadeARegularMemberAtTheBaseService() throws Exception {
        // The type change made through the service is read back through the lookup by phone, which
        // shows user 5002 with type 20.
        userService.updateTypeById(5002L, 20);
        mvc.perform(get("/api/wx/getByPhoneAndTenantId").param("phone", "13800000002").param("tenantId", "1"))
                .andExpect(jsonPath("$.data.id").value(5002)).andExpect(jsonPath("$.data.type").value(20));
    }

    @Test
    void unknownPhoneBecomesAUserWhoCanBeRenamedAndSearched() throws Exception {
        // An unknown phone of tenant 1 becomes a new user; its id is kept to check that later
        // calls reach the same user.
        String created = mvc.perform(post("/user/getUser").param("phone", "13700001799").param("tenantId", "1"))
                .andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString();
        Number id = JsonPath.read(created, "$.data.id");
        // updateUser finds the user by phone and answers the same id with the new nickname, and
        // getUser afterwards shows the new nickname and avatar.
        mvc.perform(post("/user/updateUser").param("phone", "13700001799").param("nickname", "夏至")
                        .param("avatar", "https://img.example/a.png").param("tenantId", "1"))
                .andExpect(jsonPath("$.data.id").value(id)).andExpect(jsonPath("$.data.nickname").value("夏至"));
        mvc.perform(post("/user/getUser").param("phone", "13700001799").param("tenantId", "1"))
                .andExpect(jsonPath("$.data.id").value(id))
                .andExpect(jsonPath("$.data.nickname").value("夏至"))
                .andExpect(jsonPath("$.data.avatar").value("https://img.example/a.png"));

        // A one-character search with pageSize 1 matches two users, giving two pages with user
        // 1703 first.
        mvc.perform(get("/user/findUserAll").header("platform", "saas").header("tenantId", "1")
                        .param("selectText", "林").param("pageIndex", "1").param("pageSize", "1"))
                .andExpect(jsonPath("$.data.total").value(2)).andExpect(jsonPath("$.data.pages").value(2))
                .andExpect(jsonPath("$.data.data[0].id").value(1703));
        // Searching by the new nickname finds the created user's phone.
        mvc.perform(get("/user/findUserAll").header("platform", "saas").header("tenantId", "1")
                        .param("selectText", "夏至").param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.data[0].phone").value("13700001799"));
    }

    @Test
    void userCentreCountsTheUsersOrdersCouponsAndGiftCards() throws Exception {
        // Three coupons are inserted, two with status 1 and one with status 2, plus two gift cards
        // with status 1 and 0. The counts below are 2 and 1, one for each status 1 row, and the
        // default card account is set to 45.
        jdbc.update("DELETE FROM m_user_coupon WHERE phone = '13800001701'");
        jdbc.update("INSERT INTO m_user_coupon (phone, tenant_id, status) VALUES ('13800001701', 1, 1), ('13800001701', 1, 1), "
                + "('13800001701', 1, 2)");
        jdbc.update("DELETE FROM m_user_giftcard WHERE user_id = 1701");
        jdbc.update("INSERT INTO m_user_giftcard (user_id, tenant_id, status, type) VALUES (1701, 1, 1, 1), (1701, 1, 0, 1)");
        jdbc.update("UPDATE m_user_card_account SET account = 45, is_default = 1 WHERE card_no = 'J17-1701'");
        mvc.perform(mini(post("/user/userInfos"), "open-1701").param("userId", "1701").param("phone", "13800001701").param("tenantId", "1"))
                .andExpect(jsonPath("$.data.unPayNum").value(1))
                .andExpect(jsonPath("$.data.unDeliverNum").value(2))
                .andExpect(jsonPath("$.data.hasFinshNum").value(1))
                .andExpect(jsonPath("$.data.couponNum").value(2))
                .andExpect(jsonPath("$.data.giftcardNum").value(1))
                .andExpect(jsonPath("$.data.account").value(45.0));
    }

    @Test
    void withdrawalIsRecordedForTheUsersOpenIdAndInTheAccountRecord() throws Exception {
        // Clears earlier withdrawals for open-1703, because queryForObject below throws unless
        // exactly one row matches.
        jdbc.update("DELETE FROM cash_withdraw_record WHERE open_id = 'open-1703'");
        // User 1703 has no card account after cardsAndActivity(), yet the withdrawal of 30 is
        // still stored under the user's open id and tenant 1.
        mvc.perform(mini(post("/user/cash_withdrawal"), "open-1703").param("userId", "1703").param("account", "30"))
                .andExpect(jsonPath("$.code").value(200));
        assertEquals(0, new BigDecimal("30").compareTo(jdbc.queryForObject(
                "SELECT money FROM cash_withdraw_record WHERE open_id = 'open-1703' AND tenant_id = 1", BigDecimal.class)));
        // The account record lists the withdrawal with type 5, and the withdrawal total is 30.
        mvc.perform(mini(post("/user/accountRecord"), "open-1703").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":\"1703\",\"pageIndex\":\"1\",\"pageSize\":\"10\"}"))
                .andExpect(jsonPath("$.data.accountModify[0].type").value(5))
                .andExpect(jsonPath("$.data.mCardAccountModifyVo.withdrawal").value(30.0));
    }

    @Test
    void onlyAFreshlySignedInOpenIdWithoutAUserIsSavedAsAChannelNewUser() throws Exception {
        // The wx_config row for app id wx-j2-mini of tenant 1 is inserted before getOpenId is
        // called with that app id; the code exchange answers open-j2-01.
        jdbc.update("DELETE FROM wx_config WHERE app_id = 'wx-j2-mini'");
        jdbc.update("INSERT INTO wx_config (tenant_id, app_id, secret, type) VALUES (1, 'wx-j2-mini', 'wx-j2-secret', 'JSON')");
        // Clears both open ids so the final query sees only the rows this test saved.
        jdbc.update("DELETE FROM channel_new_user WHERE open_id IN ('open-j2-01', 'open-1701')");
        mvc.perform(get("/api/wx/getOpenId").header("tenantId", "1").param("code", "code-j2-01").param("appId", "wx-j2-mini"))
                .andExpect(jsonPath("$.data.openId").value("open-j2-01"));
        // The signed-in open id that has no user is saved and data is 1. open-1701 belongs to user
        // 1701, so nothing is saved and data is absent.
        mvc.perform(get("/api/channelNewUser/saveNewUser").param("tenantId", "1").param("channel", "spring").param("openId", "open-j2-01"))
                .andExpect(jsonPath("$.data").value(1));
        mvc.perform(get("/api/channelNewUser/saveNewUser").param("tenantId", "1").param("channel", "spring").param("openId", "open-1701"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").doesNotExist());
        // Only open-j2-01 is stored for channel spring.
        assertEquals(List.of("open-j2-01"),
                jdbc.queryForList("SELECT open_id FROM channel_new_user WHERE tenant_id = 1 AND channel = 'spring' "
                        + "AND open_id IN ('open-j2-01', 'open-1701')", String.class));
    }

    @Test
    void userBasicInfoKeepsOnlyTheAttributesThatAreOn() throws Exception {
        // Body that turns attribute 2 on; posting it again near the end restores that state after
        // the test has turned it off.
        String on = "{\"id\":2,\"status\":1}";
        mvc.perform(post("/api/basicInfo/updateBasicInfo").header("tenantId", "1").contentType(MediaType.APPLICATION_JSON).content(on))
                .andExpect(jsonPath("$.code").value(200));
        // Three attributes are listed without a filter; with status 1, two remain.
        mvc.perform(get("/api/basicInfo/getBasicInfoList").header("tenantId", "1"))
                .andExpect(jsonPath("$.data[*].name").value(contains("姓名", "生日", "职业")));
        mvc.perform(get("/api/basicInfo/getBasicInfoList").header("tenantId", "1").param("status", "1"))
                .andExpect(jsonPath("$.data.length()").value(2));

        String save = "/api/user/basicInfo/saveUserBasicInfo";
        // The body names tenant 9, yet the values are read back with tenant header 1.
        mvc.perform(post(save).header("tenantId", "1").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"tenantId\":9,\"phone\":\"13800001701\",\"values\":{\"1\":\"林小满\",\"2\":\"1990-01-01\"}}"))
                .andExpect(jsonPath("$.code").value(200));
        // A value for attribute 3 alone is refused with code 500.
        mvc.perform(post(save).header("tenantId", "1").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phone\":\"13800001701\",\"values\":{\"3\":\"教师\"}}"))
                .andExpect(jsonPath("$.code").value(500));
        // Values are answered keyed by attribute name, not by id.
        mvc.perform(get("/api/user/basicInfo/getUserBasicInfo").header("tenantId", "1").param("phone", "13800001701"))
                .andExpect(jsonPath("$.data.values.姓名").value("林小满"))
                .andExpect(jsonPath("$.data.values.生日").value("1990-01-01"));

        // Turning attribute 2 off leaves one value in the user's info, although two were saved.
        mvc.perform(post("/api/basicInfo/updateBasicInfo").header("tenantId", "1").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":2,\"status\":0}"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/api/user/basicInfo/getUserBasicInfo").header("tenantId", "1").param("phone", "13800001701"))
                .andExpect(jsonPath("$.data.values.length()").value(1));
        mvc.perform(post("/api/basicInfo/updateBasicInfo").header("tenantId", "1").contentType(MediaType.APPLICATION_JSON).content(on))
                .andExpect(jsonPath("$.code").value(200));
        // An unknown id answers code 500, and a body with no id is rejected with HTTP 400.
        mvc.perform(post("/api/basicInfo/updateBasicInfo").header("tenantId", "1").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":99,\"status\":1}"))
                .andExpect(jsonPath("$.code").value(500));
        mvc.perform(post("/api/basicInfo/updateBasicInfo").header("tenantId", "1").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"status\":1}"))
                .andExpect(status().isBadRequest());
    }

    @Test
    void baseUserInfoFollowsTheUsersShopAndTheTenantsSignInMethods() throws Exception {
        String detail = "/base_user/info/detail";
        // Saving shop 101 and then shop 102 for the same user view id shows the new shop's name,
        // with the old one as previousShopName.
        mvc.perform(post("/base_user/info/save").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"tenantId\":1,\"userViewId\":\"1701000001\",\"name\":\"林小满\",\"shopId\":101}"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get(detail).header("tenantId", "1").param("userId", "1701000001"))
                .andExpect(jsonPath("$.data.shopName").value("西湖店"));
        mvc.perform(post("/base_user/info/save").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"tenantId\":1,\"userViewId\":\"1701000001\",\"name\":\"林小满\",\"shopId\":102}"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get(detail).header("tenantId", "1").param("userId", "1701000001"))
                .andExpect(jsonPath("$.data.shopName").value("滨江店"))
                .andExpect(jsonPath("$.data.previousShopName").value("西湖店"));
        // The same user view id under tenant 2 answers 200 with no data.
        mvc.perform(get(detail).header("tenantId", "2").param("userId", "1701000001"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").doesNotExist());

        // Tenant 1's sign-in config lists login types 1 and 2, in that order.
        mvc.perform(get("/base_user/info/config").header("tenantId", "1"))
                .andExpect(jsonPath("$.data[*].loginType").value(contains(1, 2)));
    }
}
