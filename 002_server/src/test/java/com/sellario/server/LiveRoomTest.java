/*
 * Calls /live/getLiveInfo for two tenants whose wx_config rows share one app id but differ in
 * secret, checking the room list, its paging and the failure path. The server is reached over real
 * HTTP, so the context runs on a defined port set through freePort. Before each test the two
 * tenants' config rows are rewritten and the session token is stored, and liveRooms() sends the
 * mini-program headers plus start and limit for every call.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * A tenant's WeChat live rooms. The access token comes from the SaaS back end's stand-in and the rooms from the
 * WeChat stand-in (stub-data.json: mini-program wx-sellario-mini with rooms 11, 12, 13), both reached over HTTP,
 * so the server listens on a free port that server-url follows.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class LiveRoomTest {

    /**
     * Runs before the context starts, so the port properties RealServer.onFreePort registers are
     * in place when the server binds.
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
    void tenants() {
        // The database outlives a single test, so the rows are deleted before being inserted
        // again; otherwise each test would add duplicate config rows for the same tenants.
        jdbc.update("DELETE FROM wx_config WHERE tenant_id IN (2401, 2402)");
        jdbc.update("INSERT INTO wx_config (tenant_id, app_id, secret) VALUES (2401, 'wx-sellario-mini', 'wx-sellario-secret')");
        // Tenant 2402 shares the app id but has a different secret; only the refused-token test
        // uses it.
        jdbc.update("INSERT INTO wx_config (tenant_id, app_id, secret) VALUES (2402, 'wx-sellario-mini', 'stale-secret')");
        redis.opsForValue().set("token_open-j24", "tok-j24");
    }

    /**
     * The tenantId header comes from the long argument, so one helper serves both seeded tenants.
     */
    private ResultActions liveRooms(long tenantId, int start, int limit) throws Exception {
        return mvc.perform(get("/live/getLiveInfo").param("start", String.valueOf(start)).param("limit", String.valueOf(limit))
                .header("tenantId", tenantId).header("platform", "mini").header("openId", "open-j24").header("token", "tok-j24"));
    }

    @Test
    void tenantSeesItsLiveRoomsWithReadableTimes() throws Exception {
        // The L suffix keeps the multiplication in long; 1767222000 * 1000 overflows int. The
        // expected text uses the same pattern in the JVM's default zone rather than a fixed
        // string, so it matches a server that formats in that zone.
        String starts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1767222000L * 1000);
        liveRooms(2401, 0, 10)
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.room_info.length()").value(3))
                .andExpect(jsonPath("$.data.room_info[0].roomid").value(11))
                .andExpect(jsonPath("$.data.room_info[0].name").value("新品咖啡试饮"))
                .andExpect(jsonPath("$.data.room_info[0].start_time").value(starts));
    }

    @Test
    void pageStartsAtStartTimesLimit() throws Exception {
        // Paging is by whole pages: start 1 with limit 2 skips 1 * 2 = 2 rooms, so of rooms 11, 12
        // and 13 only 13 is left.
        liveRooms(2401, 1, 2)
                .andExpect(jsonPath("$.data.room_info.length()").value(1))
                .andExpect(jsonPath("$.data.room_info[0].roomid").value(13));
    }

    @Test
    void refusedTokenIsDroppedAndRetriedThenTheListFails() throws Exception {
        // A stored active token for the shared app id is seeded first, and the call for tenant
        // 2402 must then fail.
        jdbc.update("INSERT INTO weixin_token (content, type, wx_appid, status) VALUES ('old-token', 1, 'wx-sellario-mini', 1)");
        liveRooms(2402, 0, 10)
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("获取直播间列表失败"));
        // Zero active tokens remain for the app id afterwards, so the refused token has been
        // removed and not just bypassed.
        assertEquals(0, jdbc.queryForObject(
                "SELECT COUNT(*) FROM weixin_token WHERE type = 1 AND wx_appid = 'wx-sellario-mini' AND status = 1", Integer.class));
    }
}
