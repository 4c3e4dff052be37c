package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * J9: marketing activities. The admin of tenant 9 creates a lucky draw whose prizes are coupons of the coupon
 * service's stand-in (stub-data.json coupons 9001 满50减10券 and 9002 咖啡买一送一券); user 901 (抽奖小九) of the
 * mini-program draws.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ActivitiesTest {

    private static final long TENANT = 9;
    private static final String USER = "901";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void clean() {
        List<Long> ids = jdbc.queryForList("SELECT id FROM m_activity WHERE tenant_id = ?", Long.class, TENANT);
        for (Long id : ids) {
            jdbc.update("DELETE FROM m_prize WHERE activity_id = ?", id);
            jdbc.update("DELETE FROM m_prize_record WHERE activity_id = ?", id);
            jdbc.update("DELETE FROM m_activity_prize_total WHERE activity_id = ?", id);
            jdbc.update("DELETE FROM m_activity_share_record WHERE activity_id = ?", id);
            jdbc.update("DELETE FROM m_activity_shop WHERE activity_id = ?", id);
            jdbc.update("DELETE FROM m_activity_snapshot WHERE activity_id = ?", id);
        }
        jdbc.update("DELETE FROM m_activity WHERE tenant_id = ?", TENANT);
    }

    private String body(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andExpect(jsonPath("$.code").value(200)).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    /** Creates a lucky draw as the admin does and returns its id, found through the admin's list. */
    private long createDraw(String name, String roles, String prizes) throws Exception {
        body(post("/api/activity/save").contentType(MediaType.APPLICATION_JSON).content("{\"tenantId\":" + TENANT
                + ",\"name\":\"" + name + "\",\"desc\":\"转盘抽券\",\"status\":2,\"startTime\":\"2026-01-01T00:00:00.000+0000\","
                + "\"endTime\":\"2099-01-01T00:00:00.000+0000\",\"roles\":\"" + roles.replace("\"", "\\\"") + "\",\"prizes\":" + prizes + "}"));
        String list = body(get("/api/activity/activityList").header("tenantId", TENANT).param("selectText", name)
                .param("pageIndex", "1").param("pageSize", "10"));
        return ((Number) JsonPath.read(list, "$.data.list[0].id")).longValue();
    }

    private String mini(String path, long activityId) throws Exception {
        return body(get("/api/activity/" + path).header("userId", USER).header("tenantId", "1")
                .param("activityId", String.valueOf(activityId)));
    }

    @Test
    void adminCreatesLuckyDrawAndUserDrawsACoupon() throws Exception {
        long id = createDraw("J9幸运转盘", "{\"initTotal\":3,\"dayTotal\":2,\"inviteTotal\":1}",
                "[{\"name\":\"满减券\",\"probability\":1,\"couponId\":9001,\"url\":\"https://img.sellario.local/p1.png\","
                        + "\"singleTotal\":-1,\"prizeTotal\":5},{\"name\":\"咖啡券\",\"probability\":0,\"couponId\":9002,"
                        + "\"url\":\"https://img.sellario.local/p2.png\",\"singleTotal\":-1,\"prizeTotal\":5}]");

        String list = body(get("/api/activity/activityList").header("tenantId", TENANT)
                .param("pageIndex", "1").param("pageSize", "10"));
        assertEquals(1, (int) JsonPath.read(list, "$.data.total"));
        assertEquals(40, (int) JsonPath.read(list, "$.data.list[0].status"));
        assertEquals(0, (int) JsonPath.read(list, "$.data.list[0].userTotal"));

        String detail = body(get("/api/activity/activityDetail").param("activityId", String.valueOf(id)));
        assertEquals("J9幸运转盘", JsonPath.read(detail, "$.data.name"));
        assertEquals(List.of("满50减10券", "咖啡买一送一券"), JsonPath.read(detail, "$.data.prizes[*].couponName"));

        body(get("/api/activity/updateStatus").param("activityId", String.valueOf(id)).param("status", "1"));
        list = body(get("/api/activity/activityList").header("tenantId", TENANT).param("status", "1")
                .param("pageIndex", "1").param("pageSize", "10"));
        assertEquals(10, (int) JsonPath.read(list, "$.data.list[0].status"));

        assertEquals(2, (int) JsonPath.read(mini("mActivityDetail", id), "$.data.prizes.length()"));
        String total = mini("mActivitytotal", id);
        assertEquals(3, (int) JsonPath.read(total, "$.data.allTotal"));
        assertEquals(2, (int) JsonPath.read(total, "$.data.todayTotal"));

        String draw = mini("luckDraw", id);
        assertEquals("满减券", JsonPath.read(draw, "$.data.prize.name"));
        assertEquals("满50减10券", JsonPath.read(draw, "$.data.coupon.couponName"));
        assertEquals(4, ((Number) jdbc.queryForObject("SELECT stock_total FROM m_prize WHERE activity_id = ? AND coupon_id = 9001",
                Long.class, id)).intValue());

        String mine = mini("mActivityMyPrizeRecord", id);
        assertEquals(List.of("满减券"), JsonPath.read(mine, "$.data[*].prizeName"));
        assertEquals(List.of("满50减10券"), JsonPath.read(mine, "$.data[*].couponName"));
        assertEquals(List.of("抽奖小九"), JsonPath.read(mini("mActivityRandomPrizeRecord", id), "$.data[*].userName"));
        total = mini("mActivitytotal", id);
        assertEquals(2, (int) JsonPath.read(total, "$.data.allTotal"));
        assertEquals(1, (int) JsonPath.read(total, "$.data.todayTotal"));
    }

    private static final String ONE_PRIZE = "[{\"name\":\"满减券\",\"probability\":1,\"couponId\":9001,\"singleTotal\":-1,\"prizeTotal\":9}]";

    private String draw(long activityId) throws Exception {
        return mvc.perform(get("/api/activity/luckDraw").header("userId", USER).header("tenantId", "1")
                .param("activityId", String.valueOf(activityId))).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void drawsAreLimitedByTheUsersTotalAndByTheDay() throws Exception {
        long noChance = createDraw("J9无次数", "{\"initTotal\":1,\"dayTotal\":5,\"inviteTotal\":1}", ONE_PRIZE);
        assertEquals(700, (int) JsonPath.read(draw(noChance), "$.code"));
        mini("mActivitytotal", noChance);
        assertEquals(200, (int) JsonPath.read(draw(noChance), "$.code"));
        String second = draw(noChance);
        assertEquals(700, (int) JsonPath.read(second, "$.code"));
        assertEquals("抽奖数已用完！", JsonPath.read(second, "$.data"));

        long daily = createDraw("J9每日一次", "{\"initTotal\":5,\"dayTotal\":1,\"inviteTotal\":1}", ONE_PRIZE);
        mini("mActivitytotal", daily);
        assertEquals(200, (int) JsonPath.read(draw(daily), "$.code"));
        assertEquals(0, (int) JsonPath.read(mini("mActivitytotal", daily), "$.data.todayTotal"));
        second = draw(daily);
        assertEquals("今日抽奖数已用完！", JsonPath.read(second, "$.data"));
        assertEquals(1, (int) JsonPath.read(mini("mActivityMyPrizeRecord", daily), "$.data.length()"));
    }

    @Test
    void eachDrawTakesOneFromThePrizesStockAndAnEmptyPrizeIsNotDrawn() throws Exception {
        long id = createDraw("J9库存", "{\"initTotal\":4,\"dayTotal\":4,\"inviteTotal\":1}",
                "[{\"name\":\"满减券\",\"probability\":1,\"couponId\":9001,\"singleTotal\":-1,\"prizeTotal\":1},"
                        + "{\"name\":\"咖啡券\",\"probability\":1,\"couponId\":9002,\"singleTotal\":-1,\"prizeTotal\":5}]");
        mini("mActivitytotal", id);
        for (int i = 0; i < 4; i++) {
            assertEquals(200, (int) JsonPath.read(draw(id), "$.code"));
        }
        List<String> won = JsonPath.read(mini("mActivityMyPrizeRecord", id), "$.data[*].prizeName");
        long coupons = won.stream().filter("满减券"::equals).count();
        assertEquals(4, won.size());
        assertEquals(List.of(1 - coupons, 5 - (4 - coupons)), jdbc.queryForList(
                "SELECT stock_total FROM m_prize WHERE activity_id = ? ORDER BY id", Long.class, id));
        assertEquals(1, (long) jdbc.queryForObject("SELECT COUNT(DISTINCT user_id) FROM m_prize_record WHERE activity_id = ?",
                Long.class, id));
        assertEquals(1, (int) JsonPath.read(body(get("/api/activity/activityList").header("tenantId", TENANT)
                .param("selectText", "J9库存").param("pageIndex", "1").param("pageSize", "10")), "$.data.list[0].userTotal"));
    }

    @Test
    void adminEditsPrizesAndDeletesActivities() throws Exception {
        long id = createDraw("J9改奖品", "{\"initTotal\":1,\"dayTotal\":1,\"inviteTotal\":1}", ONE_PRIZE);
        long prizeId = jdbc.queryForObject("SELECT id FROM m_prize WHERE activity_id = ?", Long.class, id);
        body(post("/api/activity/update").contentType(MediaType.APPLICATION_JSON).content("{\"id\":" + id
                + ",\"name\":\"J9改后\",\"status\":2,\"prizes\":[{\"id\":" + prizeId + ",\"name\":\"大满减\",\"probability\":1,"
                + "\"couponId\":9001,\"singleTotal\":-1,\"prizeTotal\":9},{\"name\":\"咖啡券\",\"probability\":1,"
                + "\"couponId\":9002,\"singleTotal\":1,\"prizeTotal\":3}]}"));
        String detail = body(get("/api/activity/activityDetail").param("activityId", String.valueOf(id)));
        assertEquals("J9改后", JsonPath.read(detail, "$.data.name"));
        assertEquals(List.of("大满减", "咖啡券"), JsonPath.read(detail, "$.data.prizes[*].name"));
        assertEquals(List.of(9L, 3L), jdbc.queryForList("SELECT stock_total FROM m_prize WHERE activity_id = ? ORDER BY id",
                Long.class, id));

        long other = createDraw("J9另一个", "{\"initTotal\":1,\"dayTotal\":1,\"inviteTotal\":1}", ONE_PRIZE);
        body(post("/api/activity/batchDel").contentType(MediaType.APPLICATION_JSON).content("[" + id + "]"));
        String list = body(get("/api/activity/activityList").header("tenantId", TENANT).param("pageIndex", "1")
                .param("pageSize", "10"));
        assertEquals(List.of((int) other), JsonPath.read(list, "$.data.list[*].id"));
    }

    /** Saves a seckill of the durian cake base SKU in shops 901 (10 in stock) and 902 (20) as the admin does. */
    private long saveSeckill(String start, String end) throws Exception {
        String roles = "{\"goodsId\":\"skubase-j9-01\",\"killPrice\":99,\"dateType\":2,\"userType\":1,\"seckillStock\":["
                + "{\"shopId\":901,\"stockNum\":10,\"dayKillNum\":5,\"userKillNum\":1},"
                + "{\"shopId\":902,\"stockNum\":20,\"dayKillNum\":8,\"userKillNum\":2}]}";
        String saved = body(post("/api/activity/saveActivity").contentType(MediaType.APPLICATION_JSON).content("{\"type\":10,"
                + "\"tenantId\":" + TENANT + ",\"name\":\"J9榴莲秒杀\",\"adminUserId\":\"9001\",\"startTime\":\"" + start
                + "\",\"endTime\":\"" + end + "\",\"roles\":\"" + roles.replace("\"", "\\\"") + "\","
                + "\"shopProportionDtoList\":[{\"shopId\":901,\"channelId\":18},{\"shopId\":902,\"channelId\":18}]}"));
        return ((Number) JsonPath.read(saved, "$.data")).longValue();
    }

    @Test
    void seckillPageShowsEachActivityAtTheNearestShopWithItsStock() throws Exception {
        long onGoing = saveSeckill("2026-01-01T00:00:00.000+0000", "2099-01-01T00:00:00.000+0000");
        long later = saveSeckill("2098-01-01T00:00:00.000+0000", "2099-01-01T00:00:00.000+0000");
        assertEquals("活动运营", jdbc.queryForObject("SELECT admin_name FROM m_activity_snapshot WHERE activity_id = ?",
                String.class, onGoing));

        String page = body(get("/api/secKill/pageListByActivityId").header("tenantId", TENANT)
                .param("lon", "120.25").param("lat", "30.17").param("ids", onGoing + "," + later));
        assertEquals(List.of((int) onGoing, (int) later), JsonPath.read(page, "$.data[*].activityId"));
        assertEquals(List.of(902, 902), JsonPath.read(page, "$.data[*].shopId"));
        assertEquals(List.of("spu-j9-02", "spu-j9-02"), JsonPath.read(page, "$.data[*].spuId"));
        assertEquals(List.of(2, 1), JsonPath.read(page, "$.data[*].status"));
        assertEquals("20", JsonPath.read(page, "$.data[0].seckillStockMap.STOCK_NUM"));
        assertEquals("https://img.sellario.local/j9-durian.png", JsonPath.read(page, "$.data[0].goodsBaseVo.imageUrl"));

        page = body(get("/api/secKill/pageListByActivityId").header("tenantId", TENANT)
                .param("lon", "120.16").param("lat", "30.27").param("ids", String.valueOf(onGoing)));
        assertEquals(901, (int) JsonPath.read(page, "$.data[0].shopId"));
        assertEquals("10", JsonPath.read(page, "$.data[0].seckillStockMap.STOCK_NUM"));
        assertEquals("5", JsonPath.read(page, "$.data[0].seckillStockMap.DAY_KILL_NUM"));
    }
}
