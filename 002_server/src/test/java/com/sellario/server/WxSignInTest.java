/*
 * Drives the WeChat mini-program endpoints through MockMvc while the server also listens on a free
 * port. A sign-in runs in order: session turns a code into a session, bindPhone decrypts the phone
 * with that session's key, and login returns a token that the interceptor then checks on a static
 * page. Helpers send each request and return the raw body, which the tests read with JsonPath. The
 * wx_config rows are reset before every test, but some tests then change secrets or Redis keys
 * that their later steps depend on.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.sellario.server.api.WxController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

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
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * WeChat mini-program sign-in and account. The mini-program's wx.login code is exchanged for the session at
 * WeChat (stand-in at wx.miniapp.api-host-url), the phone the WeChat client encrypted with the session key is
 * decrypted and bound, login stores the token that lets the user through the interceptor; user info, and the
 * subscribe-message pushes of an order's progress (WeChat stand-in at wx.api-host).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class WxSignInTest {

    /**
     * App id that every sign-in helper sends; it matches the tenant 1 row inserted in
     * miniPrograms.
     */
    private static final String APP = "wx-j2-mini";

    /**
     * DEFINED_PORT makes the server use the configured port, so the port property must be
     * registered here, statically, before the context starts.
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

    @BeforeEach
    void miniPrograms() {
        // Deleting first keeps the insert from duplicating rows and restores secrets that earlier
        // tests set to 'stale'. The tenant_id clause also clears any other row held by tenant
        // 6915.
        jdbc.update("DELETE FROM wx_config WHERE app_id IN ('wx-j2-mini', 'wx-j2-yss') OR tenant_id = 6915");
        // Tenant 1 holds the mini-program used for sign-in, and tenant 6915 holds wx-j2-yss, whose
        // secret the push-failure test changes.
        jdbc.update("INSERT INTO wx_config (tenant_id, app_id, secret, type) VALUES (1, 'wx-j2-mini', 'wx-j2-secret', 'JSON'), "
                + "(6915, 'wx-j2-yss', 'wx-j2-yss-secret', 'JSON')");
    }

    /**
     * No status is checked here, so an error response still returns its body. Decoding as UTF-8
     * lets Chinese messages compare equal.
     */
    private String call(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * Sends the tenant as a header, unlike login, which sends it as a request parameter.
     */
    private String session(String code) throws Exception {
        return call(get("/api/wx/getOpenId").header("tenantId", "1").param("code", code).param("appId", APP));
    }

    /** The phone bound from the data that the WeChat client encrypted with the user's session key. */
    private String bindPhone(String openId, String sessionKey) throws Exception {
        // Fetches the payload the WeChat client would encrypt for this openId; bindPhone/v2 must
        // decrypt it with the given session key, and a wrong key makes the call throw.
        String encrypted = call(get("/stubs/wx/client/getPhoneNumber").param("appId", APP).param("openId", openId));
        return call(get("/api/wx/bindPhone/v2").header("tenantId", "1").param("sessionKey", sessionKey)
                .param("encryptedData", (String) JsonPath.read(encrypted, "$.encryptedData"))
                .param("iv", (String) JsonPath.read(encrypted, "$.iv")).param("appId", APP));
    }

    /**
     * A null verificationCode is sent as an empty parameter, which is what the non-SMS loginType 1
     * calls pass.
     */
    private String login(String openId, String phone, int loginType, String verificationCode) throws Exception {
        return call(get("/api/wx/login/v2").param("openId", openId).param("phone", phone).param("appId", APP)
                .param("tenantId", "1").param("channelId", "18").param("loginType", String.valueOf(loginType))
                .param("verificationCode", verificationCode == null ? "" : verificationCode));
    }

    @Test
    void memberSignsInWithCodeAndPhoneAndItsTokenPassesTheInterceptor() throws Exception {
        String session = session("code-j2-01");
        assertEquals(200, (int) JsonPath.read(session, "$.code"));
        assertEquals("open-j2-01", JsonPath.read(session, "$.data.openId"));
        assertEquals("union-j2-01", JsonPath.read(session, "$.data.unionId"));
        assertEquals(1, (int) JsonPath.read(session, "$.data.industry"));

        String bound = bindPhone("open-j2-01", JsonPath.read(session, "$.data.sessionKey"));
        assertEquals("13800002201", JsonPath.read(bound, "$.data.phone"));
        // Binding leaves a Redis key derived from the decrypted phone, here
        // wx_auth_phone_13800002201.
        assertTrue(redis.hasKey("wx_auth_phone_13800002201"));

        String login = login("open-j2-01", "13800002201", 1, null);
        assertEquals(200, (int) JsonPath.read(login, "$.code"));
        assertEquals(2201, ((Number) JsonPath.read(login, "$.data.id")).intValue());
        assertEquals(2201000001L, ((Number) JsonPath.read(login, "$.data.userViewId")).longValue());
        String token = JsonPath.read(login, "$.data.token");
        // The token is stored under token_ plus the openId; that entry is what a later check
        // against the interceptor compares.
        assertEquals(token, redis.opsForValue().get("token_open-j2-01"));

        // forwardedUrl(null) means the interceptor did not forward the request, so the openId and
        // token pair was accepted; a rejected pair forwards to /error/login.
        mvc.perform(get("/static/index.html").header("platform", "mini").header("openId", "open-j2-01").header("token", token))
                .andExpect(forwardedUrl(null));
        // With only the openId header, GET /api/wx/login returns the member's info, with the ids
        // as strings.
        mvc.perform(get("/api/wx/login").header("openId", "open-j2-01").param("appId", APP))
                .andExpect(jsonPath("$.data.userViewId").value("2201000001")).andExpect(jsonPath("$.data.userId").value("2201"))
                .andExpect(jsonPath("$.data.phone").value("13800002201")).andExpect(jsonPath("$.data.nickName").value("许小满"))
                .andExpect(jsonPath("$.data.tenantId").value("1"));
    }

    @Test
    void signingInAgainReplacesTheToken() throws Exception {
        // The second login overwrites token_open-j2-01, so only the second token is accepted
        // afterwards.
        String first = JsonPath.read(login("open-j2-01", "13800002201", 1, null), "$.data.token");
        String second = JsonPath.read(login("open-j2-01", "13800002201", 1, null), "$.data.token");
        assertNotEquals(first, second);
        mvc.perform(get("/static/index.html").header("platform", "mini").header("openId", "open-j2-01").header("token", first))
                .andExpect(forwardedUrl("/error/login"));
        mvc.perform(get("/static/index.html").header("platform", "mini").header("openId", "open-j2-01").header("token", second))
                .andExpect(forwardedUrl(null));
    }

    @Test
    void newPhoneBecomesANewMemberWhoseInfoIsKept() throws Exception {
        String session = session("code-j2-02");
        String bound = bindPhone("open-j2-02", JsonPath.read(session, "$.data.sessionKey"));
        assertEquals("13800002202", JsonPath.read(bound, "$.data.phone"));
        String login = login("open-j2-02", "13800002202", 1, null);
        long viewId = ((Number) JsonPath.read(login, "$.data.userViewId")).longValue();
        int id = JsonPath.read(login, "$.data.id");
        assertEquals(1, (int) JsonPath.read(login, "$.data.type"));
        // Logging in again with the same phone must return the same id, so no second member is
        // created.
        assertEquals(id, ((Number) JsonPath.read(login("open-j2-02", "13800002202", 1, null), "$.data.id")).intValue());

        // Saves nickname and avatar keyed by phone and tenant; the check that follows expects the
        // same userViewId with the new values.
        mvc.perform(post("/api/wx/getUserInfo/v2").header("tenantId", "1").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phone\":\"13800002202\",\"nickName\":\"小北\",\"avatar\":\"https://img.sellario.local/a/2202.png\"}"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/api/wx/login").header("openId", "open-j2-02").param("appId", APP))
                .andExpect(jsonPath("$.data.userViewId").value(String.valueOf(viewId)))
                .andExpect(jsonPath("$.data.nickName").value("小北"))
                .andExpect(jsonPath("$.data.avatar").value("https://img.sellario.local/a/2202.png"));

        // Updates by member id alone, with no tenant. The gender sent as the number 2 is read back
        // below as the string "2".
        mvc.perform(post("/api/wx/updateUserInfo").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + id + ",\"nickName\":\"小北北\",\"gender\":2}"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/api/wx/getByPhoneAndTenantId").param("phone", "13800002202").param("tenantId", "1"))
                .andExpect(jsonPath("$.data.id").value(id)).andExpect(jsonPath("$.data.nickName").value("小北北"))
                .andExpect(jsonPath("$.data.gender").value("2"));
    }

    @Test
    void sessionIsRefusedForAMissingCodeAnUnknownMiniProgramOrACodeWeChatDoesNotKnow() throws Exception {
        // Three refusals: an empty code gives 500, an appId without a wx_config row gives 501, and
        // a code that WeChat does not know gives 501 with a different message.
        mvc.perform(get("/api/wx/getOpenId").header("tenantId", "1").param("code", "").param("appId", APP))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("empty jscode"));
        mvc.perform(get("/api/wx/getOpenId").header("tenantId", "1").param("code", "code-j2-01").param("appId", "wx-j2-none"))
                .andExpect(jsonPath("$.code").value(501)).andExpect(jsonPath("$.msg").value("参数信息有误！！！"));
        mvc.perform(get("/api/wx/getOpenId").header("tenantId", "1").param("code", "code-j2-99").param("appId", APP))
                .andExpect(jsonPath("$.code").value(501)).andExpect(jsonPath("$.msg").value("获取openId出错!"));
        // With the secret changed, a code that succeeded earlier must fail, so this expectation
        // depends on the secret being read from wx_config on each request.
        jdbc.update("UPDATE wx_config SET secret = 'stale' WHERE app_id = 'wx-j2-mini'");
        mvc.perform(get("/api/wx/getOpenId").header("tenantId", "1").param("code", "code-j2-01").param("appId", APP))
                .andExpect(jsonPath("$.code").value(501));
    }

    @Test
    void phoneDataEncryptedWithAnotherSessionKeyIsNotBound() {
        // The session key is not the one open-j2-01's data was encrypted with, so any exception
        // from the bind counts as a pass.
        assertThrows(Exception.class, () -> bindPhone("open-j2-01", "ajItc2Vzc2lvbi1rZXkwMg=="));
    }

    @Test
    void loginNeedsItsParametersAndAnSmsCodeForSmsLogin() throws Exception {
        // An empty phone is rejected with the parameter message before any lookup.
        assertEquals("参数错误!", JsonPath.read(login("open-j2-01", "", 1, null), "$.msg"));
        // The SMS code is kept in Redis under the bare phone number. loginType 2 compares
        // verificationCode against it: "0000" fails and "6254" succeeds.
        redis.opsForValue().set("13800002201", "6254");
        assertEquals("验证码无效!", JsonPath.read(login("open-j2-01", "13800002201", 2, "0000"), "$.msg"));
        assertEquals(200, (int) JsonPath.read(login("open-j2-01", "13800002201", 2, "6254"), "$.code"));
    }

    @Test
    void eachStepOfAnOrderIsPushedToTheBuyersMiniProgram() throws Exception {
        // Each step pushes for the same order, o-j2-1, whose buyer is reached through a
        // mini-program.
        for (String step : new String[] {"shopPick", "delivery", "finish", "refundSucceed", "refund"}) {
            String pushed = call(get("/api/wx/" + step).param("orderViewId", "o-j2-1"));
            assertEquals(200, (int) JsonPath.read(pushed, "$.code"), step + ": " + pushed);
            // The msg is a fixed success prefix followed by WeChat's raw reply; cutting the prefix
            // length leaves JSON, e.g. {"errcode":0,"msgid":...}.
            String answer = ((String) JsonPath.read(pushed, "$.msg")).substring("推送成功".length());
            assertEquals(0, (int) JsonPath.read(answer, "$.errcode"));
            assertTrue(((Number) JsonPath.read(answer, "$.msgid")).longValue() > 0);
        }
    }

    private String yidunLogin(String mobile) throws Exception {
        // The request carries the order id and mobile as JSON encrypted with WxController.encrypt;
        // the key must match the one the endpoint decrypts with.
        String params = WxController.encrypt("{\"orderId\":\"act-j2-1\",\"mobile\":\"" + mobile + "\"}", "PLACEHOLDER_YIDUN_DES_SECRET_KEY_0000");
        return call(get("/api/wx/login/yidunLogin").header("tenantId", "1").param("params", params));
    }

    @Test
    void yidunSignInSignsTheMemberOfThePhoneInOrMakesOne() throws Exception {
        // A known phone signs in existing member 2201 and echoes the orderId back as
        // activateOrderId.
        String known = yidunLogin("13800002201");
        assertEquals(2201, ((Number) JsonPath.read(known, "$.data.id")).intValue());
        assertEquals("act-j2-1", JsonPath.read(known, "$.data.activateOrderId"));
        String token = JsonPath.read(known, "$.data.token");
        // This token is accepted when paired with the userViewId header instead of openId.
        mvc.perform(get("/static/index.html").header("platform", "mini").header("userViewId", "2201000001").header("token", token))
                .andExpect(forwardedUrl(null));

        String made = yidunLogin("13800002299");
        // An unknown phone creates a member of type 30, and signing in again with that phone must
        // return the same userViewId rather than a new member.
        assertEquals(30, (int) JsonPath.read(made, "$.data.type"));
        long viewId = ((Number) JsonPath.read(made, "$.data.userViewId")).longValue();
        assertEquals(viewId, ((Number) JsonPath.read(yidunLogin("13800002299"), "$.data.userViewId")).longValue());
    }

    @Test
    void noPushForAnUnknownOrderOrABuyerWithoutMiniProgramAndAFailedPushWhenWeChatRefusesTheToken() throws Exception {
        // An unknown order gives 500 with the reason in data. o-j2-2 gives 200 and sends no push,
        // since its buyer is not set up for a mini-program push.
        mvc.perform(get("/api/wx/shopPick").param("orderViewId", "o-j2-none"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.data").value("该订单不存在"));
        mvc.perform(get("/api/wx/shopPick").param("orderViewId", "o-j2-2"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value("对应参数信息有误无需商家接单通知推送"));
        // A stale secret on wx-j2-yss makes WeChat refuse the access token, which shows the
        // buyer's pushes go through tenant 6915's mini-program.
        jdbc.update("UPDATE wx_config SET secret = 'stale' WHERE app_id = 'wx-j2-yss'");
        String refused = call(get("/api/wx/shopPick").param("orderViewId", "o-j2-1"));
        assertEquals(500, (int) JsonPath.read(refused, "$.code"));
        // Same prefix cut as the success case, with the failure prefix; 40001 is WeChat's error
        // code for the refused token.
        assertEquals(40001, (int) JsonPath.read(((String) JsonPath.read(refused, "$.msg")).substring("推送失败".length()), "$.errcode"));
    }
}
