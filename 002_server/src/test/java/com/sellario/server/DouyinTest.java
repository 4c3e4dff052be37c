package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import com.jayway.jsonpath.JsonPath;
import com.sellario.server.service.serviceimpl.douying.DYUserServiceImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * J21: Douyin mini-program. The tt.login code is exchanged at Douyin (stand-in at douying.api-host) with the tenant's
 * app secret for the user's open id; the token stored in Redis at sign-in lets the user through the interceptor. A
 * paid order is pushed to Douyin's order centre for the user's open id, with the app's access token.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class DouyinTest {

    private static final String APP = "dy-j21-mini";

    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private DYUserServiceImpl dyUserService;

    private String call(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    private String token(String code) throws Exception {
        return call(post("/api/dy/getToken").header("tenantId", "1").param("code", code).param("appId", APP)
                .param("anonymousCode", ""));
    }

    private String push(String orderViewId) throws Exception {
        return call(post("/api/dy/pushOrder").param("orderViewId", orderViewId));
    }

    @Test
    void userSignsInWithCodeAndItsTokenPassesTheInterceptor() throws Exception {
        String signIn = token("dy-code-j21-01");
        assertEquals(200, (int) JsonPath.read(signIn, "$.code"));
        assertEquals("dy-open-j21-01", JsonPath.read(signIn, "$.data.openId"));
        String token = JsonPath.read(signIn, "$.data.token");
        assertEquals(token, redis.opsForValue().get("token_dy-open-j21-01"));

        mvc.perform(get("/static/index.html").header("platform", "mini").header("openId", "dy-open-j21-01").header("token", token))
                .andExpect(forwardedUrl(null));
        mvc.perform(get("/static/index.html").header("platform", "mini").header("openId", "dy-open-j21-01").header("token", "other"))
                .andExpect(forwardedUrl("/error/login"));

        String again = JsonPath.read(token("dy-code-j21-01"), "$.data.token");
        assertNotEquals(token, again);
        assertEquals(again, redis.opsForValue().get("token_dy-open-j21-01"));

        String session = call(get("/api/dy/getOpenId").header("tenantId", "1").param("code", "dy-code-j21-01").param("appId", APP)
                .param("anonymousCode", ""));
        assertEquals("dy-open-j21-01", JsonPath.read(session, "$.data.data.openid"));
        assertEquals("dy-union-j21-01", JsonPath.read(session, "$.data.data.unionid"));
        assertEquals(1, (int) JsonPath.read(session, "$.data.industry"));
    }

    @Test
    void unknownCodeOrAppGetsNoToken() throws Exception {
        assertEquals(500, (int) JsonPath.read(token("dy-code-unknown"), "$.code"));
        assertEquals(500, (int) JsonPath.read(call(post("/api/dy/getToken").header("tenantId", "1").param("code", "dy-code-j21-01")
                .param("appId", "dy-other-app").param("anonymousCode", "")), "$.code"));
        assertFalse(redis.hasKey("token_null"));
        String session = call(get("/api/dy/getOpenId").header("tenantId", "1").param("code", "dy-code-unknown").param("appId", APP)
                .param("anonymousCode", ""));
        assertEquals(40018, (int) JsonPath.read(session, "$.data.err_no"));
    }

    @Test
    void paidOrderIsPushedForItsUserWithTheAppsAccessToken() throws Exception {
        redis.delete("DY_Access_Token");
        assertEquals(false, JsonPath.read(push("dy-j21-1"), "$.data"));

        dyUserService.getAccessToken(APP);
        String pushed = push("dy-j21-1");
        assertEquals(200, (int) JsonPath.read(pushed, "$.code"));
        assertEquals(true, JsonPath.read(pushed, "$.data"));
        // the order's user is known to another app only
        assertEquals(false, JsonPath.read(push("dy-j21-2"), "$.data"));
    }
}
