/*
 * Exercises the marketing-activity endpoints end to end through MockMvc against the application's
 * database. The cases cover lucky draws, seckills, coupon bags, full-reduction gifts, price
 * reductions, extension and fixed-resale activities, and major customers. Admin-side saves go
 * through createDraw (found again by a name search) or saveActivity (id taken from the response);
 * user-side calls go through mini, draw or bagUser. Results are read with JsonPath or checked
 * directly in tables through JdbcTemplate. clean runs before each test and removes every tenant-9
 * activity with its dependent rows, so each test starts with no activities of that tenant; other
 * rows, such as major customers and orders, are not removed.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.sellario.constants.Result;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.enums.PromotionEnum;
import com.sellario.server.factory.activity.promotion.BasePromotionProducer;
import com.sellario.server.service.serviceimpl.ActivityServiceImpl;
import com.sellario.server.service.serviceimpl.MActivityContentInfoServiceImpl;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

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
 * Marketing activities. The admin of tenant 9 creates a lucky draw whose prizes are coupons of the coupon
 * service's stand-in (stub-data.json coupons 9001 满50减10券 and 9002 咖啡买一送一券); user 901 (抽奖小九) of the
 * mini-program draws.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ActivitiesTest {

    /**
     * Every admin-side activity is saved and listed under this tenant, and clean deletes by it.
     * The user-side helpers mini and draw send tenantId 1 instead, while bagUser sends this one.
     */
    private static final long TENANT = 9;
    /**
     * Sent as the userId header by mini and draw, so the draw totals and prize records asserted
     * below are this user's.
     */
    private static final String USER = "901";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Called directly, without HTTP, to check the purchase limit of a fixed-resale activity.
     */
    @Autowired
    private MActivityContentInfoServiceImpl activityContentInfoService;

    /**
     * Called directly to confirm that the coupon-bag detail it builds matches the endpoint's
     * haveChances.
     */
    @Autowired
    private ActivityServiceImpl activityService;

    /**
     * Dependent rows go first: for each tenant-9 activity, the prize, record, total, share, shop,
     * snapshot and content rows keyed by activity_id are deleted. Only then are the activities
     * themselves deleted, because after that their ids could no longer be found by tenant.
     */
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
            jdbc.update("DELETE FROM m_activity_content_info WHERE activity_id = ?", id);
        }
        jdbc.update("DELETE FROM m_activity WHERE tenant_id = ?", TENANT);
    }

    /**
     * Fails the test unless the JSON code is 200, and returns the body decoded as UTF-8 so the
     * Chinese values compare correctly. Calls expected to be refused use mvc.perform directly
     * instead.
     */
    private String body(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andExpect(jsonPath("$.code").value(200)).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    /** Creates a lucky draw as the admin does and returns its id, found through the admin's list. */
    private long createDraw(String name, String roles, String prizes) throws Exception {
        // The roles object travels as a JSON string, so its quotes are escaped. The id is not
        // taken from the save response but from the first hit of a name search, so draw names must
        // be unique among the tenant's activities.
        body(post("/api/activity/save").contentType(MediaType.APPLICATION_JSON).content("{\"tenantId\":" + TENANT
                + ",\"name\":\"" + name + "\",\"desc\":\"转盘抽券\",\"status\":2,\"startTime\":\"2026-01-01T00:00:00.000+0000\","
                + "\"endTime\":\"2099-01-01T00:00:00.000+0000\",\"roles\":\"" + roles.replace("\"", "\\\"") + "\",\"prizes\":" + prizes + "}"));
        String list = body(get("/api/activity/activityList").header("tenantId", TENANT).param("selectText", name)
                .param("pageIndex", "1").param("pageSize", "10"));
        // JsonPath may hand back an Integer or a Long, so the id is widened through Number.
        return ((Number) JsonPath.read(list, "$.data.list[0].id")).longValue();
    }

    /**
     * User-side GET of /api/activity/<path> with the activityId parameter; it goes through body,
     * so it requires code 200.
     */
    private String mini(String path, long activityId) throws Exception {
        return body(get("/api/activity/" + path).header("userId", USER).header("tenantId", "1")
                .param("activityId", String.valueOf(activityId)));
    }

    @Test
    void adminCreatesLuckyDrawAndUserDrawsACoupon() throws Exception {
        // The first prize has probability 1 and the second 0, so the draw below must land on
        // coupon 9001. Each prize has 5 in stock, and the user gets 3 draws in all and 2 per day.
        long id = createDraw("J9幸运转盘", "{\"initTotal\":3,\"dayTotal\":2,\"inviteTotal\":1}",
                "[{\"name\":\"满减券\",\"probability\":1,\"couponId\":9001,\"url\":\"https://img.sellario.local/p1.png\","
                        + "\"singleTotal\":-1,\"prizeTotal\":5},{\"name\":\"咖啡券\",\"probability\":0,\"couponId\":9002,"
                        + "\"url\":\"https://img.sellario.local/p2.png\",\"singleTotal\":-1,\"prizeTotal\":5}]");

        String list = body(get("/api/activity/activityList").header("tenantId", TENANT)
                .param("pageIndex", "1").param("pageSize", "10"));
        // A freshly saved draw is the tenant's only activity; it is listed with status 40 and no
        // participating users yet.
        assertEquals(1, (int) JsonPath.read(list, "$.data.total"));
        assertEquals(40, (int) JsonPath.read(list, "$.data.list[0].status"));
        assertEquals(0, (int) JsonPath.read(list, "$.data.list[0].userTotal"));

        String detail = body(get("/api/activity/activityDetail").param("activityId", String.valueOf(id)));
        assertEquals("J9幸运转盘", JsonPath.read(detail, "$.data.name"));
        // Coupon names are filled in from the coupon data by each prize's coupon id, in prize
        // order.
        assertEquals(List.of("满50减10券", "咖啡买一送一券"), JsonPath.read(detail, "$.data.prizes[*].couponName"));

        // After updateStatus with status 1, a list filtered by status=1 shows the draw with status
        // 10.
        body(get("/api/activity/updateStatus").param("activityId", String.valueOf(id)).param("status", "1"));
        list = body(get("/api/activity/activityList").header("tenantId", TENANT).param("status", "1")
                .param("pageIndex", "1").param("pageSize", "10"));
        assertEquals(10, (int) JsonPath.read(list, "$.data.list[0].status"));

        assertEquals(2, (int) JsonPath.read(mini("mActivityDetail", id), "$.data.prizes.length()"));
        // Before any draw, the user's totals equal the roles: allTotal 3 from initTotal and
        // todayTotal 2 from dayTotal.
        String total = mini("mActivitytotal", id);
        assertEquals(3, (int) JsonPath.read(total, "$.data.allTotal"));
        assertEquals(2, (int) JsonPath.read(total, "$.data.todayTotal"));

        // The draw picks the probability-1 prize, returns its coupon, and lowers that prize's
        // stock from 5 to 4.
        String draw = mini("luckDraw", id);
        assertEquals("满减券", JsonPath.read(draw, "$.data.prize.name"));
        assertEquals("满50减10券", JsonPath.read(draw, "$.data.coupon.couponName"));
        assertEquals(4, ((Number) jdbc.queryForObject("SELECT stock_total FROM m_prize WHERE activity_id = ? AND coupon_id = 9001",
                Long.class, id)).intValue());

        // The user's own records show the one prize just won, and the random record list shows
        // this user's name.
        String mine = mini("mActivityMyPrizeRecord", id);
        assertEquals(List.of("满减券"), JsonPath.read(mine, "$.data[*].prizeName"));
        assertEquals(List.of("满50减10券"), JsonPath.read(mine, "$.data[*].couponName"));
        assertEquals(List.of("抽奖小九"), JsonPath.read(mini("mActivityRandomPrizeRecord", id), "$.data[*].userName"));
        // After one draw, both counts drop by one: 3 to 2 in all and 2 to 1 today.
        total = mini("mActivitytotal", id);
        assertEquals(2, (int) JsonPath.read(total, "$.data.allTotal"));
        assertEquals(1, (int) JsonPath.read(total, "$.data.todayTotal"));
    }

    /**
     * One prize that is always drawn (probability 1) with 9 in stock, so outcomes in the limit
     * tests depend only on the user's counts.
     */
    private static final String ONE_PRIZE = "[{\"name\":\"满减券\",\"probability\":1,\"couponId\":9001,\"singleTotal\":-1,\"prizeTotal\":9}]";

    /**
     * Unlike mini, this does not require code 200, so refusals (code 700 with the message in data)
     * can be asserted.
     */
    private String draw(long activityId) throws Exception {
        return mvc.perform(get("/api/activity/luckDraw").header("userId", USER).header("tenantId", "1")
                .param("activityId", String.valueOf(activityId))).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void drawsAreLimitedByTheUsersTotalAndByTheDay() throws Exception {
        long noChance = createDraw("J9无次数", "{\"initTotal\":1,\"dayTotal\":5,\"inviteTotal\":1}", ONE_PRIZE);
        // The first draw is refused with code 700 even though initTotal is 1. The test expects
        // draws to work only after mActivitytotal has been called for the user, which is why that
        // call comes next.
        assertEquals(700, (int) JsonPath.read(draw(noChance), "$.code"));
        mini("mActivitytotal", noChance);
        assertEquals(200, (int) JsonPath.read(draw(noChance), "$.code"));
        // With its single draw spent, the next draw is refused with the all-draws-used message.
        String second = draw(noChance);
        assertEquals(700, (int) JsonPath.read(second, "$.code"));
        assertEquals("抽奖数已用完！", JsonPath.read(second, "$.data"));

        // Here dayTotal 1 caps the day although 5 draws are allowed in all.
        long daily = createDraw("J9每日一次", "{\"initTotal\":5,\"dayTotal\":1,\"inviteTotal\":1}", ONE_PRIZE);
        mini("mActivitytotal", daily);
        assertEquals(200, (int) JsonPath.read(draw(daily), "$.code"));
        // After one draw, today's count reads 0 and the second draw gets the daily message; only
        // one prize record exists.
        assertEquals(0, (int) JsonPath.read(mini("mActivitytotal", daily), "$.data.todayTotal"));
        second = draw(daily);
        assertEquals("今日抽奖数已用完！", JsonPath.read(second, "$.data"));
        assertEquals(1, (int) JsonPath.read(mini("mActivityMyPrizeRecord", daily), "$.data.length()"));
    }

    @Test
    void eachDrawTakesOneFromThePrizesStockAndAnEmptyPrizeIsNotDrawn() throws Exception {
        // Both prizes have probability 1, so either may come up. The first has 1 in stock and the
        // second 5, so the four draws fit within the 6 available.
        long id = createDraw("J9库存", "{\"initTotal\":4,\"dayTotal\":4,\"inviteTotal\":1}",
                "[{\"name\":\"满减券\",\"probability\":1,\"couponId\":9001,\"singleTotal\":-1,\"prizeTotal\":1},"
                        + "{\"name\":\"咖啡券\",\"probability\":1,\"couponId\":9002,\"singleTotal\":-1,\"prizeTotal\":5}]");
        mini("mActivitytotal", id);
        for (int i = 0; i < 4; i++) {
            assertEquals(200, (int) JsonPath.read(draw(id), "$.code"));
        }
        // coupons counts how many of the four draws won the first prize.
        List<String> won = JsonPath.read(mini("mActivityMyPrizeRecord", id), "$.data[*].prizeName");
        long coupons = won.stream().filter("满减券"::equals).count();
        assertEquals(4, won.size());
        // Each draw takes one from the drawn prize's stock. With coupons = 1 the expected stocks
        // are 1-1 = 0 and 5-(4-1) = 2; with coupons = 0 they are 1 and 1. ORDER BY id relies on
        // prize rows being stored in the order the prizes were given.
        assertEquals(List.of(1 - coupons, 5 - (4 - coupons)), jdbc.queryForList(
                "SELECT stock_total FROM m_prize WHERE activity_id = ? ORDER BY id", Long.class, id));
        // All four draws come from one user, so the records hold one distinct user and the admin
        // list's userTotal is 1.
        assertEquals(1, (long) jdbc.queryForObject("SELECT COUNT(DISTINCT user_id) FROM m_prize_record WHERE activity_id = ?",
                Long.class, id));
        assertEquals(1, (int) JsonPath.read(body(get("/api/activity/activityList").header("tenantId", TENANT)
                .param("selectText", "J9库存").param("pageIndex", "1").param("pageSize", "10")), "$.data.list[0].userTotal"));
    }

    @Test
    void adminEditsPrizesAndDeletesActivities() throws Exception {
        long id = createDraw("J9改奖品", "{\"initTotal\":1,\"dayTotal\":1,\"inviteTotal\":1}", ONE_PRIZE);
        // The draw has a single prize, so queryForObject finds exactly one id. Sending that id
        // back in the update edits that row, while the second prize has no id and appears as a new
        // row.
        long prizeId = jdbc.queryForObject("SELECT id FROM m_prize WHERE activity_id = ?", Long.class, id);
        body(post("/api/activity/update").contentType(MediaType.APPLICATION_JSON).content("{\"id\":" + id
                + ",\"name\":\"J9改后\",\"status\":2,\"prizes\":[{\"id\":" + prizeId + ",\"name\":\"大满减\",\"probability\":1,"
                + "\"couponId\":9001,\"singleTotal\":-1,\"prizeTotal\":9},{\"name\":\"咖啡券\",\"probability\":1,"
                + "\"couponId\":9002,\"singleTotal\":1,\"prizeTotal\":3}]}"));
        String detail = body(get("/api/activity/activityDetail").param("activityId", String.valueOf(id)));
        assertEquals("J9改后", JsonPath.read(detail, "$.data.name"));
        assertEquals(List.of("大满减", "咖啡券"), JsonPath.read(detail, "$.data.prizes[*].name"));
        // Stocks follow the new prizeTotal values: 9 for the edited prize and 3 for the added one,
        // in id order.
        assertEquals(List.of(9L, 3L), jdbc.queryForList("SELECT stock_total FROM m_prize WHERE activity_id = ? ORDER BY id",
                Long.class, id));

        long other = createDraw("J9另一个", "{\"initTotal\":1,\"dayTotal\":1,\"inviteTotal\":1}", ONE_PRIZE);
        // batchDel takes a JSON array of ids; deleting the edited draw leaves the other one as the
        // tenant's only listed activity.
        body(post("/api/activity/batchDel").contentType(MediaType.APPLICATION_JSON).content("[" + id + "]"));
        String list = body(get("/api/activity/activityList").header("tenantId", TENANT).param("pageIndex", "1")
                .param("pageSize", "10"));
        assertEquals(List.of((int) other), JsonPath.read(list, "$.data.list[*].id"));
    }

    /** Saves a seckill of the durian cake base SKU in shops 901 (10 in stock) and 902 (20) as the admin does. */
    private long saveSeckill(String start, String end) throws Exception {
        // The default sends userType 1 with no user list; the tagged-user tests pass userType 2
        // and a tag list instead.
        return saveSeckill(start, end, "\"userType\":1");
    }

    private long saveSeckill(String start, String end, String users) throws Exception {
        // Stock per shop: shop 901 has 10 in stock, 5 per day and 1 per user; shop 902 has 20, 8
        // and 2. The goods are skubase-j9-01 at kill price 99 with dateType 2.
        String roles = "{\"goodsId\":\"skubase-j9-01\",\"killPrice\":99,\"dateType\":2," + users + ",\"seckillStock\":["
                + "{\"shopId\":901,\"stockNum\":10,\"dayKillNum\":5,\"userKillNum\":1},"
                + "{\"shopId\":902,\"stockNum\":20,\"dayKillNum\":8,\"userKillNum\":2}]}";
        // Both shops also appear in the shop list with channel 18. The name is fixed, so seckills
        // are told apart by the returned id rather than by a name search.
        return saveActivity(10, "J9榴莲秒杀", roles, ",\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\","
                + "\"shopProportionDtoList\":[{\"shopId\":901,\"channelId\":18},{\"shopId\":902,\"channelId\":18}]");
    }

    /** Saves an activity of the type as the admin 9001 does (through the activity factory) and returns its id. */
    private long saveActivity(int type, String name, String roles, String more) throws Exception {
        // Unlike /save, this endpoint returns the new id in data. more is appended raw after the
        // roles field, so it must be empty or begin with a comma.
        String saved = body(post("/api/activity/saveActivity").contentType(MediaType.APPLICATION_JSON).content("{\"type\":" + type
                + ",\"tenantId\":" + TENANT + ",\"name\":\"" + name + "\",\"desc\":\"" + name + "说明\",\"adminUserId\":\"9001\","
                + "\"roles\":\"" + roles.replace("\"", "\\\"") + "\"" + more + "}"));
        return ((Number) JsonPath.read(saved, "$.data")).longValue();
    }

    @Test
    void seckillPageShowsEachActivityAtTheNearestShopWithItsStock() throws Exception {
        // One seckill is in force and the other starts in a later window. Saving also writes a
        // snapshot whose admin name is looked up for admin 9001.
        long onGoing = saveSeckill("2026-01-01T00:00:00.000+0000", "2099-01-01T00:00:00.000+0000");
        long later = saveSeckill("2098-01-01T00:00:00.000+0000", "2099-01-01T00:00:00.000+0000");
        assertEquals("活动运营", jdbc.queryForObject("SELECT admin_name FROM m_activity_snapshot WHERE activity_id = ?",
                String.class, onGoing));

        // From this point both are shown at shop 902, in the order of the ids parameter, with
        // statuses 2 and 1. The in-force one shows shop 902's stock of 20, with stock values
        // returned as strings.
        String page = body(get("/api/secKill/pageListByActivityId").header("tenantId", TENANT)
                .param("lon", "120.25").param("lat", "30.17").param("ids", onGoing + "," + later));
        assertEquals(List.of((int) onGoing, (int) later), JsonPath.read(page, "$.data[*].activityId"));
        assertEquals(List.of(902, 902), JsonPath.read(page, "$.data[*].shopId"));
        assertEquals(List.of("spu-j9-02", "spu-j9-02"), JsonPath.read(page, "$.data[*].spuId"));
        assertEquals(List.of(2, 1), JsonPath.read(page, "$.data[*].status"));
        assertEquals("20", JsonPath.read(page, "$.data[0].seckillStockMap.STOCK_NUM"));
        assertEquals("https://img.sellario.local/j9-durian.png", JsonPath.read(page, "$.data[0].goodsBaseVo.imageUrl"));

        // From a second point the same activity is shown at shop 901, with shop 901's stock of 10
        // and daily limit of 5.
        page = body(get("/api/secKill/pageListByActivityId").header("tenantId", TENANT)
                .param("lon", "120.16").param("lat", "30.27").param("ids", String.valueOf(onGoing)));
        assertEquals(901, (int) JsonPath.read(page, "$.data[0].shopId"));
        assertEquals("10", JsonPath.read(page, "$.data[0].seckillStockMap.STOCK_NUM"));
        assertEquals("5", JsonPath.read(page, "$.data[0].seckillStockMap.DAY_KILL_NUM"));
    }

    @Test
    void seckillForTaggedUsersRefusesAUserWithoutTheTag() throws Exception {
        // userType 2 with a tag list limits who may take part.
        long id = saveSeckill("2026-01-01T00:00:00.000+0000", "2099-01-01T00:00:00.000+0000",
                "\"userType\":2,\"userIdList\":[\"tag-j9-vip\"]");
        String order = "{\"type\":4,\"skuBaseViewId\":\"skubase-j9-01\",\"activityId\":" + id + ",\"shopId\":901,\"goodsVoList\":[{\"num\":1}]}";
        // The user 9010000001 is refused with code 500 and the eligibility message, so the order
        // stops before stock or ordering.
        String untagged = mvc.perform(post("/api/order/secKillInsertOrders").header("tenantId", TENANT).header("userViewId", "9010000001")
                .contentType(MediaType.APPLICATION_JSON).content(order)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        assertEquals(500, (int) JsonPath.read(untagged, "$.code"));
        assertEquals("您暂不满足秒杀参与条件，具体可咨询客服~", JsonPath.read(untagged, "$.msg"));
        // 领券小九 carries the tag: the seckill goes on to its stock and the order
        String tagged = mvc.perform(post("/api/order/secKillInsertOrders").header("tenantId", TENANT).header("userViewId", "9020000001")
                .contentType(MediaType.APPLICATION_JSON).content(order)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // This only rules out the eligibility message; the tagged user's call may still fail
        // later, on stock or ordering, without failing the test.
        assertNotEquals("您暂不满足秒杀参与条件，具体可咨询客服~", JsonPath.read(tagged, "$.msg"));
    }

    /**
     * Coupon-bag roles: coupon 9101 given 2 at a time with 10 in all, coupon 9102 given 1, plus a
     * home banner picture and a detail picture.
     */
    private static final String BAG = "{\"couponUserType\":1,\"dateType\":1,\"ledWaySecurities\":[1],"
            + "\"homePic\":\"https://img.sellario.local/j9-bag-home.png\",\"detailPic\":\"https://img.sellario.local/j9-bag.png\","
            + "\"selectCoupons\":[{\"couponViewId\":\"9101\",\"couponNum\":2,\"totalNum\":10},{\"couponViewId\":\"9102\",\"couponNum\":1}]}";

    /** A request of 领券小九 (user 902, 13800000902) of tenant 9 in the mini-program. */
    private String bagUser(String path, long activityId) throws Exception {
        // Sends tenant 9, user 902 and the phone parameter without checking the code, so refusals
        // can be asserted.
        return mvc.perform(get("/api/activity/" + path).header("tenantId", TENANT).header("userId", "902")
                        .param("activityId", String.valueOf(activityId)).param("phone", "13800000902"))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void theConditionPromotionFactoryHandsOnTheFullReductionHandler() {
        // The condition-promotion factory must return a non-null handler for promotion type 6.
        assertNotNull(BasePromotionProducer.getPromotionFactory(PromotionEnum.CONDITION_PROMOTION.getValue()).getPromotion(6));
    }

    @Test
    void aFullReductionTierThatGivesGoodsAndNoCouponsRecordsTheGoods() throws Exception {
        // A single tier at 100 gives no coupons and gives goods skubase-j9-01 at 2 per time and 10
        // in all. The test expects one m_activity_give row of object type 2 holding the goods id
        // with object_total 2, the once count rather than the total.
        long id = saveActivity(6, "J9满百赠蛋糕", "{\"userIdList\":[],\"fullReductionGiveList\":[{\"full\":100,\"isGiveCoupon\":0,\"isGiveGoods\":1,"
                + "\"giveGoodsVos\":[{\"goodsId\":\"skubase-j9-01\",\"onceNum\":2,\"totalNum\":10,\"status\":1}]}]}", "");
        assertEquals(List.of(Map.of("object_id", "skubase-j9-01", "object_total", 2)), jdbc.queryForList(
                "SELECT object_id, object_total FROM m_activity_give WHERE activity_id = ? AND object_type = 2", id));
    }

    @Test
    void couponBagIsOpenedListedShownAndReceivedOnceIntoTheUsersCoupons() throws Exception {
        long id = saveActivity(5, "J9领券中心", BAG, "");
        // Narrows the ongoing list to this bag's homePic, so an empty list means the bag is not
        // shown.
        String banner = "$.data[?(@.activityId == " + id + ")].homePic";
        // Before the admin opens the bag, it is missing from the ongoing list and receiving it is
        // refused with code 700.
        assertEquals(List.of(), JsonPath.read(bagUser("getOnGoingCouponActivity", id), banner));
        assertEquals(700, (int) JsonPath.read(bagUser("receiveCouponBag", id), "$.code"));

        // Opening it with status 1 as admin 9001 puts its banner into the ongoing list.
        body(get("/api/activity/updateActivityStatus").header("adminViewId", "9001").param("activityId", String.valueOf(id)).param("status", "1"));
        assertEquals(List.of("https://img.sellario.local/j9-bag-home.png"), JsonPath.read(bagUser("getOnGoingCouponActivity", id), banner));
        String detail = bagUser("getCouponActivityDetail", id);
        // The detail reports haveChances 1 and both coupons by name with the numbers 2 and 1 taken
        // from couponNum. The service called directly with user 902 and 0 gives the same
        // haveChances.
        assertEquals(1, (int) JsonPath.read(detail, "$.data.haveChances"));
        assertEquals(List.of("榴莲满100减20", "下午茶八折"), JsonPath.read(detail, "$.data.mCouponScanCodeVos[*].couponName"));
        assertEquals(List.of(2, 1), JsonPath.read(detail, "$.data.mCouponScanCodeVos[*].num"));
        assertEquals(1, ((Map<?, ?>) activityService.getCouponActivityDetail(TENANT, id, 902L, 0).getData()).get("haveChances"));

        // One receipt succeeds. A repeat is refused with code 500 and the already-received
        // message, after which haveChances reads 2 and the bag drops out of the ongoing list.
        assertEquals(200, (int) JsonPath.read(bagUser("receiveCouponBag", id), "$.code"));
        String again = bagUser("receiveCouponBag", id);
        assertEquals(500, (int) JsonPath.read(again, "$.code"));
        assertEquals("该优惠券已领取，不能重复领取", JsonPath.read(again, "$.msg"));
        assertEquals(2, (int) JsonPath.read(bagUser("getCouponActivityDetail", id), "$.data.haveChances"));
        assertEquals(List.of(), JsonPath.read(bagUser("getOnGoingCouponActivity", id), banner));

        String coupons = mvc.perform(get("/api/usercoupon/userCouponList").header("tenantId", TENANT).param("phone", "13800000902")
                .param("status", "1").param("pageIndex", "1").param("pageSize", "10")).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // Following couponNum, the user now holds two of the first coupon and one of the second.
        assertEquals(List.of("榴莲满100减20", "榴莲满100减20", "下午茶八折"), JsonPath.read(coupons, "$.data.data[*].couponName"));
        String total = body(get("/api/activity/findCumulativeData").header("tenantId", TENANT).param("activityId", String.valueOf(id))
                .param("activityType", "5"));
        // One user has taken the bag and none of its coupons has been used yet.
        assertEquals(1, (int) JsonPath.read(total, "$.data.userCount"));
        assertEquals(0, (int) JsonPath.read(total, "$.data.useCouponCount"));
    }

    @Test
    void reductionAndExtensionActivitiesShowTheirDetailsAndTheAdminListsThoseOfItsShops() throws Exception {
        // The base SPU resolves to its goods name and two SKUs, listed by spec.
        String goods = body(get("/api/activity/getSkuBySpuIds").header("tenantId", TENANT).param("spuIds", "spubase-j9-01"));
        assertEquals("秒杀榴莲千层", JsonPath.read(goods, "$.data[0].name"));
        assertEquals(List.of("6寸", "8寸"), JsonPath.read(goods, "$.data[0].skuList[*].specs"));

        // A price reduction on skubase-j9-01 to 150 in shop 901 with proportion 1. Its detail
        // reports status 2, that single shop, and the admin name from the snapshot.
        long reduction = saveActivity(3, "J9榴莲直降", "{\"goodsId\":\"skubase-j9-01\",\"price\":150}",
                ",\"startTime\":\"2026-01-01T00:00:00.000+0000\",\"endTime\":\"2099-01-01T00:00:00.000+0000\","
                        + "\"shopProportionDtoList\":[{\"shopId\":901,\"proportion\":1,\"channelId\":18}]");
        String detail = body(get("/api/activity/getActivityDetails").param("activityId", String.valueOf(reduction)).param("activityType", "3"));
        assertEquals("J9榴莲直降", JsonPath.read(detail, "$.data.name"));
        assertEquals(2, (int) JsonPath.read(detail, "$.data.status"));
        assertEquals(List.of(901), JsonPath.read(detail, "$.data.shopIds"));
        assertEquals("活动运营", JsonPath.read(detail, "$.data.adminUserName"));
        // Listing admin 9001's type-3 activities finds only this one, since clean removed the
        // tenant's earlier activities.
        String listed = body(post("/api/activity/getActivityListById").header("tenantId", TENANT).header("adminViewId", "9001")
                .param("activityType", "3").param("type", "1").param("selectType", "1"));
        assertEquals(List.of((int) reduction), JsonPath.read(listed, "$.data[*].activityId"));

        // An extension activity with no time window. Its detail reports status 1, and the admin
        // name reads j9admin(活动运营) rather than the plain name shown for the reduction.
        long extension = saveActivity(9, "J9推广员", "{\"relationNumber\":\"9001\"}", "");
        detail = body(get("/api/activity/getActivityDetails").param("activityId", String.valueOf(extension)).param("activityType", "9"));
        assertEquals(1, (int) JsonPath.read(detail, "$.data.status"));
        assertEquals("j9admin(活动运营)", JsonPath.read(detail, "$.data.adminUserName"));
    }

    @Test
    void majorCustomersOfTheTenantAreSavedOnceByName() throws Exception {
        // nanoTime makes the name new on each run, since clean does not remove major customers.
        String name = "J9大客户" + System.nanoTime();
        String customer = "{\"tenantId\":" + TENANT + ",\"name\":\"" + name + "\"}";
        body(post("/api/activity/saveMajorUser").contentType(MediaType.APPLICATION_JSON).content(customer));
        // Saving the same name again is refused with code 700 and the duplicate-name message.
        mvc.perform(post("/api/activity/saveMajorUser").contentType(MediaType.APPLICATION_JSON).content(customer))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("重复的名称"));
        List<String> names = JsonPath.read(body(get("/api/activity/getMajorUser").header("tenantId", TENANT)), "$.data[*].name");
        // The list must hold the tenant's existing customer followed by the new name exactly once.
        assertEquals(List.of("杭州云栖科技", name), names);
    }

    /**
     * Passed as saveActivity's more: the in-force window that saveSeckill also uses, with the
     * leading comma more needs.
     */
    private static final String IN_FORCE = ",\"startTime\":\"2026-01-01T00:00:00.000+0000\",\"endTime\":\"2099-01-01T00:00:00.000+0000\"";

    @Test
    void theAdminCountsTheShopsWithAReductionGoingOnOrToComeAndThoseWithout() throws Exception {
        String reduction = "{\"goodsId\":\"skubase-j9-01\",\"price\":150}";
        // One reduction in force at shop 901 and one not yet begun at shop 902.
        saveActivity(3, "J9直降进行中", reduction, IN_FORCE + ",\"shopProportionDtoList\":[{\"shopId\":901,\"channelId\":18}]");
        saveActivity(3, "J9直降未开始", reduction, ",\"startTime\":\"2098-01-01T00:00:00.000+0000\",\"endTime\":\"2099-01-01T00:00:00.000+0000\","
                + "\"shopProportionDtoList\":[{\"shopId\":902,\"channelId\":18}]");
        // For type 3 the counts are 2 shops in all, 1 ongoing, 1 not begun and 0 without a
        // reduction.
        String totals = body(get("/api/activity/getTopActivityShopTotal").header("tenantId", TENANT).param("activityType", "3"));
        assertEquals(List.of(2, 1, 1, 0), List.of(JsonPath.read(totals, "$.data.allTotal"), JsonPath.read(totals, "$.data.ongoingTotal"),
                JsonPath.read(totals, "$.data.notBeginTotal"), JsonPath.read(totals, "$.data.noActivityTotal")));
        // Type 10 is the seckill type used by saveSeckill; with no seckill saved here, both shops
        // count as having no activity.
        totals = body(get("/api/activity/getTopActivityShopTotal").header("tenantId", TENANT).param("activityType", "10"));
        assertEquals(2, (int) JsonPath.read(totals, "$.data.noActivityTotal"));
    }

    @Test
    void aFixedResaleActivityShowsItsBaseGoodsAndShopsLimitsTheGoodsAndIsFoundByAnotherOfTheSameGoods() throws Exception {
        // Type 8 takes empty roles and names its goods through mactivityGoodsInfoDtoList, with
        // limitCount 2 for skubase-j9-01 in shop 901.
        long id = saveActivity(8, "J9榴莲定金", "", IN_FORCE + ",\"shopIds\":[901],\"mactivityGoodsInfoDtoList\":"
                + "[{\"spuBaseViewId\":\"spubase-j9-01\",\"skuBaseViewId\":\"skubase-j9-01\",\"limitCount\":2}]");
        String detail = body(get("/api/activity/getActivityDetails").param("activityId", String.valueOf(id)).param("activityType", "8"));
        // The detail resolves the base SKU to its goods name, spec 6寸 and sale price 188, plus the
        // shop's name.
        assertEquals(List.of("秒杀榴莲千层"), JsonPath.read(detail, "$.data.mactivityContentInfoVoList[*].name"));
        assertEquals(List.of("6寸"), JsonPath.read(detail, "$.data.mactivityContentInfoVoList[*].spec"));
        assertEquals(List.of(188), JsonPath.read(detail, "$.data.mactivityContentInfoVoList[*].salePrice"));
        assertEquals(List.of("J9秒杀武林店"), JsonPath.read(detail, "$.data.offLineShops[*].shopName"));

        // The goods are named by the SKU id sku-j9-01 rather than the base id saved above, and 3
        // exceeds limitCount 2. The result message therefore names the goods and spec along with
        // the limit.
        GoodsVo three = new GoodsVo();
        three.setGoodsId("sku-j9-01");
        three.setNum(new BigDecimal(3));
        Result<String> limited = activityContentInfoService.validityActivityShopGoodsAndLimitCount(id, List.of(three));
        assertEquals("秒杀榴莲千层 6寸/6寸/对应商品限购数量为:2;", limited.getMsg());

        // Verification with activityId 0 against two base SKUs reports only skubase-j9-01, the one
        // held by the activity just saved.
        String clash = body(post("/api/activity/verification").param("activityType", "8").param("activityId", "0")
                .contentType(MediaType.APPLICATION_JSON).content("[\"skubase-j9-01\",\"skubase-j9-02\"]"));
        assertEquals(List.of((int) id), JsonPath.read(clash, "$.data.data[*].activityId"));
        assertEquals(List.of("skubase-j9-01"), JsonPath.read(clash, "$.data.data[*].skuId"));
    }

    /** 领券小九 carries the seckill's tag: its seckill order (one at the kill price 99) is placed and counted, a second refused. */
    @Test
    void aTaggedUsersSeckillOrderIsPlacedAndCountedInTheSeckillStatistics() throws Exception {
        // Shop 901 allows 1 per user, so one piece at the kill price 99 goes through and an
        // identical second order is refused.
        long id = saveSeckill("2026-01-01T00:00:00.000+0000", "2099-01-01T00:00:00.000+0000",
                "\"userType\":2,\"userIdList\":[\"tag-j9-vip\"]");
        String order = "{\"type\":4,\"orderGoodsType\":1,\"skuBaseViewId\":\"skubase-j9-01\",\"activityId\":" + id
                + ",\"shopId\":901,\"channelId\":18,\"deliveryType\":2,\"payPrice\":99,\"goodsVoList\":[{\"num\":1,\"goodsType\":1}]}";
        String placed = body(post("/api/order/secKillInsertOrders").header("tenantId", TENANT).header("userViewId", "9020000001")
                .contentType(MediaType.APPLICATION_JSON).content(order));
        // The order view id comes back in data. The detail shows the SKU sku-j9-01 behind the base
        // SKU and the pay price 99.
        String detail = body(get("/api/detail/getOrderDetail").header("userViewId", "9020000001")
                .param("orderViewId", JsonPath.<String>read(placed, "$.data")));
        assertEquals(List.of("sku-j9-01"), JsonPath.read(detail, "$.data.goodsList[*].goodsId"));
        assertEquals(99, (int) JsonPath.read(detail, "$.data.order.payPrice"));

        String again = mvc.perform(post("/api/order/secKillInsertOrders").header("tenantId", TENANT).header("userViewId", "9020000001")
                .contentType(MediaType.APPLICATION_JSON).content(order)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The second order hits the per-user limit and gets the purchase-limit message.
        assertEquals("商品有限购，不能购买更多了哦~", JsonPath.read(again, "$.msg"));
        // Statistics count 1 order, 1 user and 1 goods, and no paid orders, since the order was
        // never paid.
        String data = body(get("/api/activity/statisticalData").param("activityType", "10").param("activityId", String.valueOf(id)));
        assertEquals(List.of(1, 1, 1, 0), List.of(JsonPath.read(data, "$.data.orderTotal"), JsonPath.read(data, "$.data.userCount"),
                JsonPath.read(data, "$.data.goodsTotal"), JsonPath.read(data, "$.data.payOrderTotal")));
    }
}
