/*
 * Integration tests that run the whole server on a free port and check membership cards held in
 * outside systems for tenant 1170, users 1171 to 1174. setUp deletes earlier rows for those users
 * and the tenant, then inserts three card configs, one wx_config row and one Redis login token per
 * user, so every test starts from the same data. Tests call endpoints through MockMvc with headers
 * built by mini, or call service beans directly. Responses are read as UTF-8 text and queried with
 * JsonPath. The stub beans are read to see the SMS codes, pay orders and receipt codes the server
 * sent out.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jayway.jsonpath.JsonPath;
import com.sellario.dto.AYardCancelAfterVerificationDto;
import com.sellario.dto.VipCardDto;
import com.sellario.factory.VipCardService;
import com.sellario.server.factory.vip.DigiVipCard;
import com.sellario.server.service.serviceimpl.AYardCancelAfterVerificationServiceImpl;
import com.sellario.server.service.serviceimpl.VipServiceImpl;
import com.sellario.stubs.pay.PayCentreStub;
import com.sellario.stubs.product.ReceiptCodeServiceStub;
import com.sellario.stubs.saas.SaasSmsStub;
import com.sellario.vo.RequestCreateOrderVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.client.RestTemplate;

/**
 * Membership cards kept elsewhere, for tenant 1170 of stub-data.json: a card shared with another phone under a
 * password, the WeChat card bag (the server's own /create-card, /getWxCardBagParams, /decryptCode and the functional
 * service's /wxCard/*, with the WeChat client adding the card), an entity card of the Shangzhou system bound onto the
 * stored-value card and spent by the card bag's dynamic code at the cashier, an HLL card bound with an SMS-verified
 * phone, spent and unbound on the HLL gateway, and a DigiWin card opened, recharged once paid and spent on the DigiWin
 * gateway that the operator's card config names. Users 1171 to 1174.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class VipCardGatewaysTest {

    /**
     * Sent as the tenantId header; it must match the 1170 literals written into the SQL below.
     */
    private static final String TENANT = "1170";

    /**
     * Stored as wx_config.pay_sign_key; notifyRecharge signs with it, and a notification signed
     * with any other key gets errCode -1.
     */
    private static final String PAY_KEY = "sellario-j11-deposit-key";

    /**
     * Stored as wx_card_body of the stored-value config, the only config given a card body.
     */
    private static final String CARD_BODY = "{\"card\":{\"card_type\":\"MEMBER_CARD\",\"member_card\":{\"base_info\":{\"title\":\"J11 储值卡\"}}}}";

    /**
     * Runs before the context starts and hands the registry to RealServer.onFreePort; with
     * DEFINED_PORT the server listens on the registered port, so serverUrl reaches its /stubs
     * endpoints.
     */
    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    /**
     * Base of the /stubs/wx and /stubs/digiwin URLs, called over real HTTP by RestTemplate or
     * saved into a card config.
     */
    @Value("${server-url}")
    private String serverUrl;

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private SaasSmsStub sms;

    @Autowired
    private PayCentreStub payCentre;

    @Autowired
    private ReceiptCodeServiceStub receiptCodes;

    /**
     * Called directly rather than over HTTP, so the cashier collection runs without request
     * headers.
     */
    @Autowired
    private AYardCancelAfterVerificationServiceImpl cashier;

    /**
     * consumption answers an int; the tests expect 1 when a payment is taken and 0 when it is
     * refused.
     */
    @Autowired
    private VipCardService orderCardPayments;

    @Autowired
    private VipServiceImpl vipService;

    @Autowired
    private DigiVipCard digiVipCard;

    /**
     * Ids of the m_card_config rows inserted in setUp; they change between runs because each comes
     * from MAX(id).
     */
    private long storedValueType;

    private long hllType;

    private long digiWinType;

    @BeforeEach
    void setUp() {
        // Clears rows from earlier runs so that counts and the "already bound" messages start
        // fresh; BETWEEN covers exactly the four users.
        jdbc.update("DELETE FROM m_card_account_modify WHERE user_id BETWEEN 1171 AND 1174");
        jdbc.update("DELETE FROM m_user_card_account WHERE user_id BETWEEN 1171 AND 1174");
        jdbc.update("DELETE FROM m_card_config WHERE tenant_id = 1170");
        jdbc.update("DELETE FROM entity_card_bind WHERE entity_card_no LIKE 'J11-EC-%'");
        jdbc.update("DELETE FROM wx_config WHERE tenant_id = 1170");
        // Each fragment fills view id, card type, name, url, key, sign and scope, with one
        // placeholder bound to the second argument: card type 3 gets a city scope and CARD_BODY,
        // card type 1 gets no url, card type 2 gets url serverUrl + "/stubs/digiwin" plus a key
        // and a sign.
        storedValueType = cardConfig("'j11-g', 3, 'J11G 储值卡', NULL, NULL, NULL, '{\"cityIdList\":[330100]}', ?", CARD_BODY);
        hllType = cardConfig("'j11-h', 1, 'J11H 好利来卡', NULL, NULL, NULL, NULL, ?", null);
        digiWinType = cardConfig("'j11-d', 2, 'J11D 鼎捷卡', ?, 'j11-digiwin', 'j11-digiwin-secret', NULL, NULL", serverUrl + "/stubs/digiwin");
        // The public app id matches the appId used for the recharge, and pay_sign_key is bound to
        // PAY_KEY.
        jdbc.update("INSERT INTO wx_config (tenant_id, app_id, secret, public_app_id, public_secret, pay_app_code, pay_mch_code, pay_sign_key) "
                + "VALUES (1170, 'wx-j11-public', 'wx-j11-public-secret', 'wx-j11-public', 'wx-j11-public-secret', '1900001170', "
                + "'sellario-j11-deposit', ?)", PAY_KEY);
        // Stores key "token_" + openId with the token mini sends: for user 1173 the key is
        // "token_open-1173" and the value is "tok-1173".
        for (int user = 1171; user <= 1174; user++) {
            redis.opsForValue().set("token_open-" + user, "tok-" + user);
        }
    }

    /** The operator's card config of tenant 1170 (view id, type, name, url, key, sign, scope, WeChat card body). */
    private long cardConfig(String values, String parameter) {
        // values must hold exactly one placeholder, which parameter fills; a null parameter stores
        // NULL. is_wx_card is always 1.
        jdbc.update("INSERT INTO m_card_config (tenant_id, view_id, card_type, card_name, url, `key`, sign, scope, wx_card_body, is_wx_card) "
                + "VALUES (1170, " + values + ", 1)", parameter);
        // The largest id is taken as the new row, which holds while ids increase and nothing else
        // inserts for the tenant meanwhile.
        return jdbc.queryForObject("SELECT MAX(id) FROM m_card_config WHERE tenant_id = 1170", Long.class);
    }

    /**
     * Headers of a mini-program user; userViewId is the user id followed by "000001", the same
     * value digiWinCard queries with.
     */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request, int user) {
        return request.header("platform", "mini").header("openId", "open-" + user).header("token", "tok-" + user)
                .header("tenantId", TENANT).header("userId", String.valueOf(user)).header("userViewId", user + "000001");
    }

    /**
     * The HTTP status is not checked; callers assert the code and msg fields of the JSON body.
     * UTF-8 is needed to compare the Chinese messages.
     */
    private String body(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * Serializes the content with fastjson as a JSON request body.
     */
    private String json(MockHttpServletRequestBuilder request, Object content) throws Exception {
        return body(request.contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(content)));
    }

    /**
     * The return type is inferred at the call site, so a cast such as (int) must match the type
     * JsonPath parsed, or a ClassCastException is thrown.
     */
    private static <T> T read(String json, String path) {
        return JsonPath.read(json, path);
    }

    /** The user claims the tenant's stored-value card: its card number. */
    private String claimStoredValueCard(int user) throws Exception {
        // vipType 3 names the stored-value card type; the card number comes back in data.cardNo.
        return read(json(mini(post("/save"), user), Map.of("vipType", 3, "vipTypeId", storedValueType)), "$.data.cardNo");
    }

    private BigDecimal balance(String cardNo) {
        // queryForObject throws unless exactly one row matches. Callers compare with compareTo, so
        // the scale is ignored (120 equals 120.00).
        return jdbc.queryForObject("SELECT account FROM m_user_card_account WHERE card_no = ?", BigDecimal.class, cardNo);
    }

    /** The WeChat client adds the card with the cardExt that the server signed: WeChat's answer. */
    private JSONObject addToWeChatCardBag(String params) {
        // Copies the signed fields from the /getWxCardBagParams answer into cardExt under
        // snake_case keys. The answer's errcode, encrypt_code and dynamic_code are used by the
        // tests.
        JSONObject ext = new JSONObject();
        ext.put("code", read(params, "$.data.code"));
        ext.put("openid", read(params, "$.data.openId"));
        ext.put("timestamp", read(params, "$.data.timestamp"));
        ext.put("nonce_str", read(params, "$.data.nonceStr"));
        ext.put("signature", read(params, "$.data.signature"));
        return new RestTemplate().postForObject(serverUrl + "/stubs/wx/client/addCard",
                Map.of("cardId", (String) read(params, "$.data.cardId"), "cardExt", ext), JSONObject.class);
    }

    @Test
    void aCardIsBoundToAnotherPhoneUnderAPasswordAndUnbound() throws Exception {
        String cardNo = claimStoredValueCard(1171);
        Map<String, String> binding = Map.of("fromPhone", "13800001171", "bindingPhone", "13900001171", "cardNo", cardNo,
                "password", "246810");
        // Only the tenantId header is sent; the holder is identified by fromPhone and cardNo.
        String saved = json(post("/bindingVipCard/save").header("tenantId", TENANT), binding);
        String viewId = read(saved, "$.data.viewId");
        String listed = body(get("/bindingVipCard/getBindingVipCardList").param("phone", "13900001171").param("cardNo", cardNo));
        // Listing by the bound phone and the card gives exactly this one binding.
        assertEquals(List.of(viewId), read(listed, "$.data[*].viewId"));

        // The wrong password gets "会员卡密码错误" (card password wrong), and the right one gets code
        // 200.
        assertEquals("会员卡密码错误", read(body(validate(cardNo, "135790")), "$.msg"));
        assertEquals(200, (int) read(body(validate(cardNo, "246810")), "$.code"));
        // After the password changes to 135790, the old password fails and the new one passes.
        body(post("/bindingVipCard/updateCardNoPassword").param("fromPhone", "13800001171").param("bindingPhone", "13900001171")
                .param("cardNo", cardNo).param("password", "135790"));
        assertEquals("会员卡密码错误", read(body(validate(cardNo, "246810")), "$.msg"));
        assertEquals(200, (int) read(body(validate(cardNo, "135790")), "$.code"));

        assertEquals(200, (int) read(body(get("/bindingVipCard/unbinding").param("viewId", viewId)), "$.code"));
        // Once unbound, validation answers "未绑定此会员卡" (card not bound), and a second unbinding
        // finds no record.
        assertEquals("未绑定此会员卡", read(body(validate(cardNo, "135790")), "$.msg"));
        assertEquals("绑定记录不存在", read(body(get("/bindingVipCard/unbinding").param("viewId", viewId)), "$.msg"));
    }

    private MockHttpServletRequestBuilder validate(String cardNo, String password) {
        // Uses the fixed holder and bound phones of the first test.
        return post("/bindingVipCard/validationCardNoPassword").param("fromPhone", "13800001171")
                .param("bindingPhone", "13900001171").param("cardNo", cardNo).param("password", password);
    }

    @Test
    void onlyTheHolderBindsACardAndAPhoneOnce() throws Exception {
        String cardNo = claimStoredValueCard(1171);
        Map<String, String> byOther = Map.of("fromPhone", "13800001172", "bindingPhone", "13900001171", "cardNo", cardNo, "password", "1");
        // The card was claimed by user 1171, but fromPhone names another phone, so the save
        // answers "会员卡不存在" (card does not exist).
        assertEquals("会员卡不存在", read(json(post("/bindingVipCard/save").header("tenantId", TENANT), byOther), "$.msg"));
        Map<String, String> binding = Map.of("fromPhone", "13800001171", "bindingPhone", "13900001172", "cardNo", cardNo, "password", "1");
        assertEquals(200, (int) read(json(post("/bindingVipCard/save").header("tenantId", TENANT), binding), "$.code"));
        // Saving the same phone and card again answers "该手机号已绑定此会员卡" (this phone already bound
        // this card).
        assertEquals("该手机号已绑定此会员卡", read(json(post("/bindingVipCard/save").header("tenantId", TENANT), binding), "$.msg"));
    }

    @Test
    void theServerCreatesAWeChatCardSignsItsCardExtAndDecryptsTheCodeOfItsPage() throws Exception {
        // The vipTypeId header names the config, and data carries the WeChat card id used to sign
        // the card bag params.
        String wxCardId = read(body(post("/create-card").header("vipTypeId", storedValueType).header("tenantId", TENANT)), "$.data");
        String cardNo = claimStoredValueCard(1171);
        String params = body(mini(get("/getWxCardBagParams"), 1171).param("code", cardNo).param("wxCardId", wxCardId));
        // openId in the signed params is the openId header of user 1171.
        assertEquals("open-1171", read(params, "$.data.openId"));
        JSONObject added = addToWeChatCardBag(params);
        assertEquals(0, added.getIntValue("errcode"));

        // The encrypt_code from WeChat's answer decodes back to the claimed card and its config; a
        // code that is not encrypted gets code 500.
        String decrypted = body(mini(get("/decryptCode"), 1171).param("code", added.getString("encrypt_code")));
        assertEquals(cardNo, read(decrypted, "$.data.mUserCardAccount.cardNo"));
        assertEquals("J11G 储值卡", read(decrypted, "$.data.mCardConfigEntity.cardName"));
        assertEquals(500, (int) read(body(mini(get("/decryptCode"), 1171).param("code", "not-a-code")), "$.code"));
    }

    @Test
    void theFunctionalCardBagAddsTheMembersCardAndKnowsItOnceWeChatHoldsIt() throws Exception {
        String wxCardId = read(body(post("/wxCard/create-card").header("vipTypeId", storedValueType).header("tenantId", TENANT)), "$.data");
        String cardNo = claimStoredValueCard(1171);
        Map<String, String> sync = Map.of("cardNo", cardNo);
        // Syncing before the card is in the WeChat card bag answers "会员卡未添加到微信卡包" (card not added
        // to the card bag).
        assertEquals("会员卡未添加到微信卡包", read(json(post("/wxCard/syncWxCard").header("tenantId", TENANT), sync), "$.msg"));

        String params = body(get("/wxCard/getWxCardBagParams").header("tenantId", TENANT).header("userId", "1171")
                .param("code", cardNo).param("wxCardId", wxCardId));
        JSONObject added = addToWeChatCardBag(params);
        assertEquals(200, (int) read(json(post("/wxCard/syncWxCard").header("tenantId", TENANT), sync), "$.code"));
        String decrypted = body(get("/wxCard/decryptCode").header("tenantId", TENANT).header("userId", "1171")
                .param("code", added.getString("encrypt_code")));
        assertEquals(cardNo, read(decrypted, "$.data.mUserCardAccount.cardNo"));
        // After the sync, toWxCard is 1. Decrypting the same code as user 1172 answers "会员卡不存在".
        assertEquals(1, (int) read(decrypted, "$.data.mUserCardAccount.toWxCard"));
        assertEquals("会员卡不存在", read(body(get("/wxCard/decryptCode").header("tenantId", TENANT).header("userId", "1172")
                .param("code", added.getString("encrypt_code"))), "$.msg"));
    }

    @Test
    void anEntityCardBindsItsMoneyOntoTheStoredValueCardSpentByTheCardBagsDynamicCode() throws Exception {
        // The phone does not match the entity card, so binding fails.
        assertEquals("绑卡失败，请稍后再试", read(body(mini(get("/entityCard/entityCardBind"), 1172)
                .param("phone", "13800001171").param("entityCardNo", "J11-EC-0001")), "$.msg"));
        String bound = body(mini(get("/entityCard/entityCardBind"), 1172).param("phone", "13800001172").param("entityCardNo", "J11-EC-0001"));
        // With the matching phone, user 1172 gets a stored-value card holding the entity card's
        // 120.
        assertEquals("绑卡成功", read(bound, "$.data"));
        String cardNo = jdbc.queryForObject("SELECT card_no FROM m_user_card_account WHERE user_id = 1172", String.class);
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("120")));
        // A second binding of the same entity card answers "该卡已被绑定过，无需再次绑定" (already bound).
        assertEquals("该卡已被绑定过，无需再次绑定", read(body(mini(get("/entityCard/entityCardBind"), 1172)
                .param("phone", "13800001172").param("entityCardNo", "J11-EC-0001")), "$.msg"));

        String wxCardId = read(body(post("/create-card").header("vipTypeId", storedValueType).header("tenantId", TENANT)), "$.data");
        String params = body(mini(get("/getWxCardBagParams"), 1172).param("code", cardNo).param("wxCardId", wxCardId));
        // The cashier collects with the dynamic_code WeChat gave when the card was added, on card
        // type 3 of tenant 1170.
        AYardCancelAfterVerificationDto collection = new AYardCancelAfterVerificationDto();
        collection.setCode(addToWeChatCardBag(params).getString("dynamic_code"));
        collection.setTenantId(1170L);
        collection.setAmount(new BigDecimal("30"));
        collection.setShopId(101L);
        collection.setAdminViewId(5001L);
        assertEquals(200, (int) cashier.aYardCancelAfterVerification(collection).getCode());
        // Collecting 30 from 120 leaves 90, and the receipt-code stub records the holder's phone,
        // price 30 and type 4.
        assertEquals(0, balance(cardNo).compareTo(new BigDecimal("90")));
        assertTrue(receiptCodes.records().stream().anyMatch(r -> "13800001172".equals(r.getPhone())
                && r.getPrice().compareTo(new BigDecimal("30")) == 0 && r.getType() == 4));
    }

    @Test
    void anEntityCardOfAnotherPhoneIsNotBound() throws Exception {
        // Querying with a phone other than the card's answers "no entity card found", and binding
        // with it fails.
        String answer = body(mini(get("/entityCard/meihaoBindingCardQuery"), 1172).param("phone", "13800001171").param("entityCardNo", "J11-EC-0001"));
        assertEquals("对不起，没有查询到实体卡信息，请检查卡号与手机号信息", read(answer, "$.msg"));
        String bound = body(mini(get("/entityCard/entityCardBind"), 1172).param("phone", "13800001171").param("entityCardNo", "J11-EC-0001"));
        assertEquals("绑卡失败，请稍后再试", read(bound, "$.msg"));
    }

    @Test
    void anHllCardIsBoundWithAnSmsVerifiedPhoneSpentAndUnbound() throws Exception {
        // data is null; the code that was sent is read back from the SMS stub.
        assertNull(read(body(mini(get("/api/card/getVerificationCode"), 1173).param("phone", "13900001173")), "$.data"));
        String sent = sms.lastCodeSentTo("13900001173");
        Map<String, Object> card = Map.of("vipType", 1, "vipTypeId", hllType, "cardNo", "J11H0001", "password", "201171",
                "phone", "13900001173", "code", "x" + sent);
        assertEquals("验证码不正确", read(json(mini(post("/save"), 1173), card), "$.msg"));
        // Map.of is immutable, so the map is copied before the code is replaced.
        card = new HashMap<>(card);
        card.put("code", sent);
        assertEquals(1, (int) read(json(mini(post("/save"), 1173), card), "$.data.flag"));
        // The stored card number gets the prefix "V0" (J11H0001 becomes V0J11H0001), and its
        // card_password is "-1".
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM m_user_card_account WHERE card_no = 'V0J11H0001'", Integer.class));
        assertEquals("-1", jdbc.queryForObject("SELECT card_password FROM m_user_card_account WHERE card_no = 'V0J11H0001'", String.class));
        // Saving the same card again answers "绑定失败,此卡已经绑定" (already bound).
        assertEquals("绑定失败,此卡已经绑定", read(json(mini(post("/save"), 1173), card), "$.msg"));

        String spent = body(mini(get("/consumption"), 1173).param("consume", "12.5").param("vipType", "1").param("vipTypeId", String.valueOf(hllType)));
        // Spending 12.5 leaves 37.5, so the gateway card held 50 before.
        assertEquals(0, new BigDecimal(String.valueOf((Object) read(spent, "$.data.balance"))).compareTo(new BigDecimal("37.5")));
        // 37.51 is one cent more than the 37.5 left, so the payment is refused.
        assertEquals("消费失败,默认只消费绑定第一张卡", read(body(mini(get("/consumption"), 1173).param("consume", "37.51")
                .param("vipType", "1").param("vipTypeId", String.valueOf(hllType))), "$.msg"));

        // Unbinding answers code 201 and sets status -1; a second unbinding finds no bound card.
        String relieved = body(mini(get("/relieve"), 1173).param("cardNo", "J11H0001").param("vipType", "1"));
        assertEquals(201, (int) read(relieved, "$.code"));
        assertEquals(-1, jdbc.queryForObject("SELECT status FROM m_user_card_account WHERE card_no = 'V0J11H0001'", Integer.class));
        assertEquals("查询失败,没有绑定会员卡", read(body(mini(get("/relieve"), 1173).param("cardNo", "J11H0001").param("vipType", "1")), "$.msg"));
    }

    @Test
    void anHllCardWithAWrongPasswordIsNotBound() throws Exception {
        Map<String, Object> card = Map.of("vipType", 1, "vipTypeId", hllType, "cardNo", "J11H0002", "password", "000000");
        // A wrong password gives flag 0 and leaves no account row for user 1173.
        assertEquals(0, (int) read(json(mini(post("/save"), 1173), card), "$.data.flag"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM m_user_card_account WHERE user_id = 1173", Integer.class));
    }

    @Test
    void aDigiWinCardIsOpenedRechargedOncePaidAndSpentOnTheGateway() throws Exception {
        // Card type 2 is opened with no card number; the gateway issues one.
        String opened = json(mini(post("/save"), 1174), Map.of("vipType", 2, "vipTypeId", digiWinType));
        assertEquals(1, (int) read(opened, "$.data.flag"));
        // the member's cards as the gateway lists them (the server keeps the gateway's number beside its "V0" one)
        String cardNo = digiWinCard().getString("cardno");
        // The stored number is "V0" plus the gateway's number.
        assertEquals("V0" + cardNo, read(opened, "$.data.cardNo"));

        Map<String, Object> asked = Map.of("vipType", 2, "vipTypeId", digiWinType, "cardNo", cardNo, "amount", "100");
        // For 100, the amount list offers 100, and the trial recharge adds 10.00.
        assertEquals("100", read(json(mini(post("/MemberCardRechargeAmountList"), 1174), asked), "$.data.datas[0].amount"));
        String trial = json(mini(post("/preRecharge"), 1174), asked);
        assertEquals("10.00", read(trial, "$.data.sendAmount"));

        // Order numbers already in the pay centre stub; the order placed by this recharge is the
        // one not in this list.
        List<String> before = payCentre.orders().stream().map(RequestCreateOrderVo::getOutTradeNo).toList();
        VipCardDto recharge = new VipCardDto();
        recharge.setTenantId(1170L);
        recharge.setCardNo(cardNo);
        recharge.setPayType(1);
        recharge.setAppId("wx-j11-public");
        recharge.setOpenId("open-1174");
        // Payable, amount and sendAmount are copied from the trial answer, so the order carries
        // the 100 plus the 10 added.
        recharge.setPayable(read(trial, "$.data.payable"));
        recharge.setAmount(read(trial, "$.data.amount"));
        recharge.setSendAmount(read(trial, "$.data.sendAmount"));
        assertEquals(200, (int) digiVipCard.recharge(recharge).getCode());
        RequestCreateOrderVo order = payCentre.orders().stream().filter(o -> !before.contains(o.getOutTradeNo())).findFirst().orElseThrow();
        // The balance stays 0 until a paid notification arrives.
        assertEquals(0, new BigDecimal(digiWinCard().getString("balance_i")).signum());
        // A notification signed with the wrong key gets "-1" and leaves the balance; with PAY_KEY
        // it gets "0" and credits 100 + 10 = 110.
        assertEquals("-1", notifyRecharge(order, "not-the-key"));
        assertEquals("0", notifyRecharge(order, PAY_KEY));
        assertEquals(0, new BigDecimal(digiWinCard().getString("balance_i")).compareTo(new BigDecimal("110")));

        // Paying 30 for order 70001 gives 1 and leaves 80; paying order 70001 again gives 0, and
        // 80.01 on order 70002 exceeds 80 and gives 0, so the balance stays 80.
        assertEquals(1, orderCardPayments.consumption(2, payment(cardNo, 70001L, "30")));
        assertEquals(0, orderCardPayments.consumption(2, payment(cardNo, 70001L, "30")));
        assertEquals(0, orderCardPayments.consumption(2, payment(cardNo, 70002L, "80.01")));
        assertEquals(0, new BigDecimal(digiWinCard().getString("balance_i")).compareTo(new BigDecimal("80")));
    }

    @Test
    void aDigiWinConfigWithAWrongSigningSecretOpensNoCard() throws Exception {
        // With a sign that is not the gateway's secret, opening the card answers flag 0.
        jdbc.update("UPDATE m_card_config SET sign = 'not-the-secret' WHERE id = ?", digiWinType);
        assertEquals(0, (int) read(json(mini(post("/save"), 1174), Map.of("vipType", 2, "vipTypeId", digiWinType)), "$.data.flag"));
    }

    /** The user's DigiWin card in the server's list of the user's cards (which asks the gateway). */
    @SuppressWarnings("unchecked")
    private JSONObject digiWinCard() throws Exception {
        // userViewId 1174000001 is user 1174's view id from mini; the list's data entry is
        // re-parsed through fastjson so each card becomes a JSONObject.
        VipCardDto list = new VipCardDto();
        list.setTenantId(1170L);
        list.setUserViewId(1174000001L);
        list.setImgType(1);
        List<Object> cards = (List<Object>) vipService.getVipCard(list).getData().get("data");
        JSONObject card = JSON.parseArray(JSON.toJSONString(cards), JSONObject.class).stream()
                .filter(c -> Long.valueOf(digiWinType).equals(c.getLong("vipTypeId"))).findFirst().orElse(null);
        assertNotNull(card);
        return card;
    }

    private VipCardDto payment(String cardNo, Long orderNo, String amount) {
        // An order payment on card type 2 of tenant 1170; consume carries the amount, and orderNo
        // identifies the order.
        VipCardDto payment = new VipCardDto();
        payment.setTenantId(1170L);
        payment.setVipTypeId(digiWinType);
        payment.setCardNo(cardNo);
        payment.setOrderNo(orderNo);
        payment.setConsume(new BigDecimal(amount));
        return payment;
    }

    /** The pay centre's signed notification that the DigiWin recharge was paid: the server's errCode. */
    private String notifyRecharge(RequestCreateOrderVo order, String key) throws Exception {
        // RealServer.paidNotification builds the body from the order and "D" plus its outTradeNo,
        // signed with the given key; the server answers with errCode.
        return read(body(post("/pay_notify/digiRechargeNotify").contentType(MediaType.APPLICATION_JSON)
                .content(RealServer.paidNotification(order, "D" + order.getOutTradeNo(), key))), "$.errCode");
    }
}
