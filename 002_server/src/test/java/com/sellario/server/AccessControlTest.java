/*
 * Starts the whole Spring context with MockMvc and a real Redis template, sends requests through
 * the filter chain and checks where each one is forwarded.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The server starts with its beans; mini-program requests without a valid token go to /error/login;
 * order paths are rate limited.
 */
@SpringBootTest
@AutoConfigureMockMvc
class AccessControlTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void miniRequestWithoutTokenIsSentToLogin() throws Exception {
        // A mini-platform request with no openId or token is forwarded rather than served, and the
        // error endpoint then answers with code 401.
        mvc.perform(get("/static/index.html").header("platform", "mini"))
                .andExpect(forwardedUrl("/error/login"));
        mvc.perform(get("/error/login")).andExpect(jsonPath("$.code").value(401));
    }

    @Test
    void miniRequestWithWrongTokenIsSentToLoginAndStoredTokenPasses() throws Exception {
        // The token is stored under "token_" plus the openId, and the test never removes this key
        // afterwards.
        redis.opsForValue().set("token_open-j1", "tok-j1");
        mvc.perform(get("/static/index.html").header("platform", "mini").header("openId", "open-j1").header("token", "other"))
                .andExpect(forwardedUrl("/error/login"));
        // forwardedUrl(null) asserts that no forward happened, meaning the matching token let the
        // request through.
        mvc.perform(get("/static/index.html").header("platform", "mini").header("openId", "open-j1").header("token", "tok-j1"))
                .andExpect(forwardedUrl(null));
    }

    @Test
    void burstOnOrderPathIsLimited() throws Exception {
        int limited = 0;
        // Twenty back-to-back posts are sent and the forwards to /error/order are counted. The
        // assertion only needs at least one, so it holds for any limit that twenty requests
        // exceed.
        for (int i = 0; i < 20; i++) {
            String forwarded = mvc.perform(post("/api/order/insertOrders")).andReturn().getResponse().getForwardedUrl();
            limited += "/error/order".equals(forwarded) ? 1 : 0;
        }
        assertTrue(limited > 0);
        // The order error endpoint answers with code 500.
        mvc.perform(get("/error/order")).andExpect(jsonPath("$.code").value(500));
    }
}
