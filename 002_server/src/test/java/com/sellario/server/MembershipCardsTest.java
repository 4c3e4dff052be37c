package com.sellario.server;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.jayway.jsonpath.JsonPath;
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
 * J11: the tenant's stored-value membership card (m_card_config, card type 3): a user claims it, recharges it through
 * the pay centre (its stand-in keeps the recharge unpaid; the balance grows only once the signed notification reaches
 * /pay_notify/success), and a cashier collects from it by the member's QR code or card number, refused when the
 * balance is short. User 1101 (open-1101) comes from stub-data.json.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class MembershipCardsTest {

    private static final String PAY_KEY = "sellario-deposit-key-1";

    private static final String USER = "1101";

    private static final String USER_VIEW_ID = "1101000001";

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

    @Autowired
    private PayCentreStub payCentre;

    private long vipTypeId;

    @BeforeEach
    void setUp() {
        jdbc.update("DELETE FROM m_card_account_modify WHERE user_id = ?", USER);
        jdbc.update("DELETE FROM m_user_card_account WHERE user_id = ?", USER);
        jdbc.update("DELETE FROM m_card_config WHERE card_name LIKE 'J11%'");
        jdbc.update("INSERT INTO m_card_config (tenant_id, view_id, card_type, card_name, is_wx_card, wx_card_id) "
                + "VALUES (1, 'vip-j11', 3, 'J11 储值卡', 1, 'wx-card-j11')");
        vipTypeId = jdbc.queryForObject("SELECT id FROM m_card_config WHERE view_id = 'vip-j11'", Long.class);
        redis.opsForValue().set("token_open-" + USER, "tok-" + USER);
    }

    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        return request.header("platform", "mini").header("openId", "open-" + USER).header("token", "tok-" + USER)
                .header("tenantId", "1").header("userId", USER).header("userViewId", USER_VIEW_ID);
    }

    private String body(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** The user claims the J11 card: answers the claim's data. */
    private String claim() throws Exception {
        return body(mini(post("/save")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"vipType\":3,\"vipTypeId\":" + vipTypeId + "}"));
    }

    private String claimedCardNo() throws Exception {
        return JsonPath.read(claim(), "$.data.cardNo");
    }

    private BigDecimal balance(String cardNo) throws Exception {
        Object account = JsonPath.read(body(get("/membershipCard/getByCardId").param("cardNo", cardNo)), "$.data.account");
        return new BigDecimal(String.valueOf(account));
    }

    /** The user asks to recharge the card: answers the pay centre's unpaid order. */
    private RequestCreateOrderVo recharge(String cardNo, String amount) throws Exception {
        List<String> before = payCentre.orders().stream().map(RequestCreateOrderVo::getOutTradeNo).collect(Collectors.toList());
        mvc.perform(mini(post("/api/vip/recharge")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"cardNo\":\"" + cardNo + "\",\"amount\":\"" + amount + "\",\"payCode\":5}"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.packageValue").value(startsWith("prepay_id=")));
        List<RequestCreateOrderVo> created = payCentre.orders().stream().filter(o -> !before.contains(o.getOutTradeNo()))
                .collect(Collectors.toList());
        assertEquals(1, created.size());
        return created.get(0);
    }

    /** The pay centre tells the server that the recharge was paid, signed with the key; answers its errCode. */
    private String notifyPaid(RequestCreateOrderVo order, String key) throws Exception {
        String dealTradeNo = (PAY_KEY.equals(key) ? "D" : "F") + order.getOutTradeNo();
        return JsonPath.read(body(post("/pay_notify/success").contentType(MediaType.APPLICATION_JSON)
                        .content(RealServer.paidNotification(order, dealTradeNo, key))),
                "$.errCode");
    }

    private String collect(String code, String amount) throws Exception {
        return body(post("/api/vip/payByQrCode").header("tenantId", "1").header("adminViewId", "1")
                .contentType(MediaType.APPLICATION_JSON).content("{\"code\":\"" + code + "\",\"amount\":\"" + amount + "\"}"));
    }

    private String memberQrCode(String cardNo) throws Exception {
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
        assertEquals(1, (int) JsonPath.read(claimed, "$.data.flag"));
        assertEquals("wx-card-j11", JsonPath.read(claimed, "$.data.wxCardId"));
        String cardNo = JsonPath.read(claimed, "$.data.cardNo");
        assertEquals(0, balance(cardNo).signum());
        // the user adds it to the WeChat card bag
        mvc.perform(mini(post("/syncWxCard")).contentType(MediaType.APPLICATION_JSON).content("{\"vipType\":3,\"cardNo\":\"" + cardNo + "\"}"))
                .andExpect(jsonPath("$.code").value(200));
        assertEquals(1, jdbc.queryForObject("SELECT to_wx_card FROM m_user_card_account WHERE card_no = ?", Integer.class, cardNo));

        RequestCreateOrderVo order = recharge(cardNo, "100");
        assertEquals(0, order.getTotalAmount().compareTo(new BigDecimal("100")));
        assertEquals(0, balance(cardNo).signum());
        assertEquals("0", notifyPaid(order, PAY_KEY));
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("100")));

        String paid = collect(memberQrCode(cardNo), "30");
        assertEquals(200, (int) JsonPath.read(paid, "$.code"));
        assertEquals(0, new BigDecimal(String.valueOf((Object) JsonPath.read(paid, "$.data.amountAfter"))).compareTo(new BigDecimal("70")));
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("70")));
        assertEquals(List.of(1, 3), jdbc.queryForList("SELECT type FROM m_card_account_modify WHERE card_no = ? ORDER BY id", Integer.class,
                cardNo));
    }

    @Test
    void aCollectionLargerThanTheBalanceIsRefusedAndAQrCodeServesOnce() throws Exception {
        String cardNo = claimedCardNo();
        assertEquals("0", notifyPaid(recharge(cardNo, "50"), PAY_KEY));
        String refused = collect(cardNo, "50.01");
        assertEquals("余额不足，无法消费", JsonPath.read(refused, "$.msg"));
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("50")));

        String qrCode = memberQrCode(cardNo);
        assertEquals(200, (int) JsonPath.read(collect(qrCode, "50"), "$.code"));
        assertEquals("付款码已过期", JsonPath.read(collect(qrCode, "1"), "$.msg"));
        assertEquals(0, balance(cardNo).signum());
    }

    @Test
    void aCardIsClaimedOnceAndRechargedOnlyByAGenuineNotification() throws Exception {
        String cardNo = claimedCardNo();
        assertEquals(0, (int) JsonPath.read(claim(), "$.data.flag"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM m_user_card_account WHERE user_id = ?", Integer.class, USER));

        RequestCreateOrderVo order = recharge(cardNo, "20");
        assertEquals("-1", notifyPaid(order, "not-the-key"));
        assertEquals(0, balance(cardNo).signum());
        assertEquals("0", notifyPaid(order, PAY_KEY));
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("20")));

        mvc.perform(mini(post("/api/vip/recharge")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"cardNo\":\"V0-not-a-card\",\"amount\":\"20\",\"payCode\":5}"))
                .andExpect(jsonPath("$.msg").value("会员卡不存在"));
    }
}
