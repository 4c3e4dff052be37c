/*
 * Tests drive the /ali sign-in endpoints through MockMvc with tenantId (and sometimes platform)
 * headers, and check the JSON envelope's code, msg and data fields with JsonPath. Each test starts
 * from the ali_auth rows written by authorisations. Tenants 22001 and 22002 are authorised under
 * different app ids and 22003 has no row, so the three tenants cover the own app, another app and
 * no authorisation. Failures mostly come back as a JSON code of 500 or 402 rather than as an HTTP
 * error, so the tests read the body instead of the status.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * Alipay mini-program sign-in. The tenant's Alipay authorisation (ali_auth) lets the order service's AliService
 * exchange the user's auth code for an access token and the user's info; the base service's BaseAliAuth does the
 * same by tenant and gives the tenant's Alipay (or WeChat public account) settings for H5 sign-in.
 */
@SpringBootTest
@AutoConfigureMockMvc
class AlipaySignInTest {

    @Autowired
    private MockMvc mvc;

    /**
     * Used only to reset and seed ali_auth before each test.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void authorisations() {
        // The delete includes 22003 so that tenant is sure to have no authorisation, even if an
        // earlier run left a row for it.
        jdbc.update("DELETE FROM ali_auth WHERE tenant_id IN (22001, 22002, 22003)");
        // The two tenants get distinct tokens and app ids, so an access token minted for 22001's
        // app can be checked as refused under 22002.
        jdbc.update("INSERT INTO ali_auth (tenant_id, app_auth_token, aes_key, ali_public_key, app_id) VALUES "
                + "(22001, 'j22-app-auth-token', 'j22-aes', 'j22-pub', '2021000J22001'), "
                + "(22002, 'j22-other-app-auth-token', 'j22-aes2', 'j22-pub2', '2021000J22002')");
    }

    /**
     * Decodes the body as UTF-8 so the Chinese names and messages compare equal, and does no
     * status check because errors arrive inside the JSON.
     */
    private String call(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * JsonPath returns JSON numbers as Integer here, so assertEquals(200, ...) compares boxed
     * integers and passes only on an exact 200.
     */
    private static Object read(String json, String path) {
        return JsonPath.read(json, path);
    }

    @Test
    void miniProgramUserSignsInWithAuthCode() throws Exception {
        // The same code j22-code-01 is exchanged again by the base service below, so the server
        // accepts a code more than once.
        String byOrderService = call(get("/ali/getAuthInfoByCode").header("platform", "mini").header("tenantId", "22001")
                .param("code", "j22-code-01"));
        assertEquals(200, read(byOrderService, "$.code"));
        assertEquals("2088000000J22001", read(byOrderService, "$.data.userId"));
        assertEquals("支付宝用户J22", read(byOrderService, "$.data.nickName"));

        String byBaseService = call(get("/ali/getUserInfoByCode").header("platform", "mini").header("tenantId", "22001")
                .param("code", "j22-code-01"));
        assertEquals(200, read(byBaseService, "$.code"));
        assertEquals("2088000000J22001", read(byBaseService, "$.data.userId"));
        assertEquals("https://img.sellario.local/ali/j22/01.png", read(byBaseService, "$.data.avatar"));
    }

    @Test
    void accessTokenGivesTheUserOnlyToItsOwnApp() throws Exception {
        // a signed-out mini-program may only use the sign-in paths
        mvc.perform(get("/ali/getAuthToken").header("platform", "mini").header("tenantId", "22001").param("code", "j22-code-01"))
                .andExpect(forwardedUrl("/error/login"));

        // Without the platform header the signed-out call is not sent to /error/login and the code
        // is exchanged.
        String token = call(get("/ali/getAuthToken").header("tenantId", "22001").param("code", "j22-code-01"));
        assertEquals(200, read(token, "$.code"));
        assertEquals("2088000000J22001", read(token, "$.data.userId"));
        String accessToken = (String) read(token, "$.data.accessToken");
        String again = (String) read(call(get("/ali/getAuthToken").header("tenantId", "22001").param("code", "j22-code-01")), "$.data.accessToken");
        // Each exchange of the same code mints a fresh access token.
        assertNotEquals(accessToken, again);

        String info = call(get("/ali/getAuthInfo").header("tenantId", "22001").param("accessToken", accessToken));
        assertEquals(200, read(info, "$.code"));
        assertEquals("支付宝用户J22", read(info, "$.data.nickName"));
        assertEquals("杭州市", read(info, "$.data.city"));

        // A token minted under tenant 22001's app is refused under 22002 with msg "invalid
        // auth_token", and a made-up token is refused as well.
        String otherApp = call(get("/ali/getAuthInfo").header("tenantId", "22002").param("accessToken", accessToken));
        assertEquals(500, read(otherApp, "$.code"));
        assertEquals("invalid auth_token", read(otherApp, "$.msg"));
        assertEquals(500, read(call(get("/ali/getAuthInfo").header("tenantId", "22001").param("accessToken", "forged")), "$.code"));
    }

    @Test
    void signInIsRefusedWithoutAuthorisationOrWithAnotherAppsCode() throws Exception {
        // Both code and accessToken are sent so every endpoint has the parameter it reads, leaving
        // tenant 22003's missing authorisation as the only cause of failure; the reason is in
        // data, not msg.
        for (String path : new String[] {"/ali/getAuthToken", "/ali/getAuthInfo", "/ali/getAuthInfoByCode"}) {
            String unauthorised = call(get(path).header("tenantId", "22003").param("code", "j22-code-01").param("accessToken", "x"));
            assertEquals(500, read(unauthorised, "$.code"));
            assertEquals("未配置支付宝信息", read(unauthorised, "$.data"));
        }

        // j22-code-02 is refused for tenant 22001 by the order service with a JSON 500 and msg
        // "invalid auth_code".
        String foreignCode = call(get("/ali/getAuthInfoByCode").header("platform", "mini").header("tenantId", "22001")
                .param("code", "j22-code-02"));
        assertEquals(500, read(foreignCode, "$.code"));
        assertEquals("invalid auth_code", read(foreignCode, "$.msg"));

        // The base service lets the same refusal escape as an exception that MockMvc rethrows;
        // String.valueOf keeps the check from failing on a null message.
        Exception refused = assertThrows(Exception.class, () -> mvc.perform(get("/ali/getUserInfoByCode")
                .header("platform", "mini").header("tenantId", "22001").param("code", "j22-code-02")));
        assertTrue(String.valueOf(refused.getMessage()).contains("invalid auth_code"), refused.getMessage());
    }

    @Test
    void tenantSettingsForH5SignInByType() throws Exception {
        // Type 2 answers the Alipay app id and type 1 the WeChat public account app id; any other
        // type answers a 402-style message in data.
        String ali = call(get("/ali/getAppIdInfoByTenantId").header("tenantId", "22001").param("type", "2"));
        assertEquals(200, read(ali, "$.code"));
        assertEquals("2021000J22001", read(ali, "$.data.appId"));
        String wx = call(get("/ali/getAppIdInfoByTenantId").header("tenantId", "22001").param("type", "1"));
        assertEquals("wx-j22-public", read(wx, "$.data.publicAppId"));

        String noWx = call(get("/ali/getAppIdInfoByTenantId").header("tenantId", "22002").param("type", "1"));
        assertEquals(402, read(noWx, "$.code"));
        assertEquals("请检查微信配置信息！", read(noWx, "$.data"));
        String noAli = call(get("/ali/getH5SettingInfoByTenantId").header("tenantId", "22003").param("type", "2"));
        assertEquals(402, read(noAli, "$.code"));
        assertEquals("请检查支付宝配置信息！", read(noAli, "$.data"));
        assertEquals("登录用户类型参数为空！", read(call(get("/ali/getAppIdInfoByTenantId").header("tenantId", "22001").param("type", "3")), "$.data"));

        // The H5 settings answer both configurations at once, under aliAuthDto and wxConfig.
        String h5 = call(get("/ali/getH5SettingInfoByTenantId").header("tenantId", "22001").param("type", "2"));
        assertEquals(200, read(h5, "$.code"));
        assertEquals("2021000J22001", read(h5, "$.data.aliAuthDto.appId"));
        assertEquals("wx-j22-public", read(h5, "$.data.wxConfig.publicAppId"));
    }
}
