/*
 * Exercises the home-page, plan, decoration, micro-page, home-setting and personal-centre
 * endpoints end to end through MockMvc against the real database and Redis, checking the JSON each
 * answers. Each test clears or seeds its own rows with JdbcTemplate and then calls endpoints in
 * the order the features need: a plan is saved, then bound to a city, then read back by city. The
 * BeforeEach step empties tenant 1's plan and city-binding tables and the Redis keys the tests
 * rely on, so no test depends on another's leftovers. It also stores the login token that the
 * mini() helper's headers present.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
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
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Home page and shop decoration. Cities, shops, pois and goods come from the base and product services'
 * stand-ins (stub-data.json: tenant 1 has shops in 上海 310100 and 杭州 330100); the decoration rows are tenant 41's.
 */
@SpringBootTest
@AutoConfigureMockMvc
class HomePageAndDecorationTest {

    /**
     * City code sent as cityId for plan binding and for every city-scoped read of tenant 1.
     */
    private static final String SHANGHAI = "310100";

    @Autowired
    private MockMvc mvc;

    /**
     * Resets and seeds tables directly, apart from the endpoints, so each test starts from rows it
     * knows.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Clears cache keys before each test and lets tests check what an endpoint cached, or stored
     * with an expiry.
     */
    @Autowired
    private StringRedisTemplate redis;

    @BeforeEach
    void clean() {
        // Removing tenant 1's plans and bindings keeps the plan lists exact: the edit-and-delete
        // test expects only the one plan it creates.
        jdbc.update("DELETE FROM m_home_page_conf WHERE tenant_id = 1");
        jdbc.update("DELETE FROM m_home_conf_city WHERE tenant_id = 1");
        // Dropping these keys removes cached plans, cached tenant cities and the preview stored
        // under admin 4100, so an earlier cache cannot answer in place of the database.
        redis.delete(List.of("HOME_PAGE_CONF_KEY", "TENANT_CITY", "4100"));
        // The key is token_ plus the openId header, and its value equals the token header that
        // mini() sends, which is what lets those requests through as a signed-in user.
        redis.opsForValue().set("token_open-j4", "tok-j4");
    }

    /** A mini-program request of a signed-in user of tenant 1. */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        // openId and token here must match the pair stored in clean(); changing one without the
        // other breaks every mini-program call.
        return request.header("platform", "mini").header("openId", "open-j4").header("token", "tok-j4")
                .header("userViewId", "user-j4").header("tenantId", "1");
    }

    /**
     * Fails the test unless the JSON code field is 200, then answers the body decoded as UTF-8 so
     * that Chinese names compare correctly.
     */
    private String body(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * The data field of the answer is the plan's id, which later calls pass as planId or viewId; a
     * JSON body that carries a viewId edits that plan instead of adding one.
     */
    private String savePlan(String json) throws Exception {
        return JsonPath.read(body(post("/api/homePageConf/addHomePageConf").contentType(MediaType.APPLICATION_JSON)
                .content(json)), "$.data").toString();
    }

    @Test
    void miniProgramOpensTheHomePageOfItsCity() throws Exception {
        // content is a JSON document inside a string field, hence the double escaping; the
        // read-back further down must match that inner text exactly.
        String plan = savePlan("{\"tenantId\":1,\"planName\":\"春季方案\",\"content\":\"{\\\"modules\\\":[\\\"banner\\\"]}\"}");
        // Binding is what makes the plan readable by city; without it the getHomePageConf call for
        // SHANGHAI has no data.
        body(get("/api/homePageConf/planBindCity").header("tenantId", "1").param("cityId", SHANGHAI).param("planId", plan));

        String cities = body(get("/api/homePage/getCityShop").param("tenantId", "1"));
        // Only tenant 1's cities are listed, in this order; 北京, which getCity does list, is
        // absent.
        assertEquals(List.of("上海", "杭州"), JsonPath.read(cities, "$.data[*].name"));
        mvc.perform(mini(get("/api/homePageConf/getHomePageConf")).param("cityId", SHANGHAI))
                .andExpect(jsonPath("$.data.planName").value("春季方案"))
                .andExpect(jsonPath("$.data.content").value("{\"modules\":[\"banner\"]}"));
        // Only the shops of the requested city come back, two of them.
        String shops = body(mini(get("/api/homePage/getCityEntityShop")).param("cityId", SHANGHAI).param("tenantId", "1"));
        assertEquals(List.of("静安店", "徐汇店"), JsonPath.read(shops, "$.data[*].name"));
        // Search needs a position as well as a keyword and answers a page of goods, here two SKUs.
        String found = body(mini(post("/api/homePage/search")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"keyword\":\"蛋糕\",\"latitude\":31.22,\"longitude\":121.44,\"pageIndex\":1,\"pageSize\":10}"));
        assertEquals(List.of("sku-2001", "sku-2002"), JsonPath.read(found, "$.data.pageData[*].viewId"));
    }

    @Test
    void searchKeepsToTheTenantMarksDrugsAndNeedsALocation() throws Exception {
        String cakes = body(mini(post("/api/homePage/search")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"keyword\":\"蛋糕\",\"latitude\":31.22,\"longitude\":121.44,\"pageIndex\":1,\"pageSize\":10}"));
        // Both results carry the same product name, so the two hits are two SKUs of one product.
        assertEquals(2, (int) JsonPath.read(cakes, "$.data.total"));
        assertEquals(List.of("草莓蛋糕", "草莓蛋糕"), JsonPath.read(cakes, "$.data.pageData[*].mspuVo.name"));
        // Ordinary goods carry drugType 0; the 感冒灵 search below expects 1 for its hit.
        assertEquals(List.of(0, 0), JsonPath.read(cakes, "$.data.pageData[*].drugType"));
        String coffee = body(mini(post("/api/homePage/search")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"keyword\":\"咖啡\",\"latitude\":31.22,\"longitude\":121.44,\"pageIndex\":1,\"pageSize\":10}"));
        // The assertion fixes the result order as the endpoint answers it; the first two viewIds
        // share one product name.
        assertEquals(List.of("sku-j7-01b", "sku-j7-01a", "sku-1301", "sku-1302"), JsonPath.read(coffee, "$.data.pageData[*].viewId"));
        assertEquals(List.of("手冲咖啡豆", "手冲咖啡豆", "拿铁咖啡", "美式咖啡"), JsonPath.read(coffee, "$.data.pageData[*].mspuVo.name"));

        mvc.perform(mini(post("/api/homePage/search")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"keyword\":\"感冒灵\",\"latitude\":31.22,\"longitude\":121.44}"))
                .andExpect(jsonPath("$.data.pageData[0].viewId").value("sku-2003"))
                .andExpect(jsonPath("$.data.pageData[0].drugType").value(1));
        // An empty keyword answers total 0 rather than every product.
        mvc.perform(mini(post("/api/homePage/search")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"keyword\":\"\",\"latitude\":31.22,\"longitude\":121.44}"))
                .andExpect(jsonPath("$.data.total").value(0));
        // With no latitude or longitude the answer has code 500 and the location message;
        // mvc.perform is used because body() would fail on a code other than 200.
        mvc.perform(mini(post("/api/homePage/search")).contentType(MediaType.APPLICATION_JSON).content("{\"keyword\":\"蛋糕\"}"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("位置信息获取失败，请授权后再试"));
    }

    @Test
    void citiesShopsAndTheOnlineShopOfACity() throws Exception {
        String all = body(mini(get("/api/homePage/getCity")));
        // getCity lists every city, unlike getCityShop, which is scoped to the tenant.
        assertEquals(List.of("北京", "上海", "杭州"), JsonPath.read(all, "$.data[*].name"));

        // the tenant's cities are cached: a second call is answered from Redis
        body(get("/api/homePage/getCityShop").param("tenantId", "1"));
        // clean() deleted TENANT_CITY, so the field for tenant 1 can only have been written by the
        // call just made.
        assertEquals(true, redis.opsForHash().hasKey("TENANT_CITY", "1"));
        // The second call must answer the same two cities, now read from the cache.
        String cached = body(get("/api/homePage/getCityShop").param("tenantId", "1"));
        assertEquals(List.of("上海", "杭州"), JsonPath.read(cached, "$.data[*].name"));
        // A tenant with no cities answers an empty list rather than an error.
        String none = body(get("/api/homePage/getCityShop").param("tenantId", "2"));
        assertEquals(List.of(), JsonPath.read(none, "$.data"));

        // The online shop of Shanghai is shop 203 on poi 301.
        mvc.perform(mini(get("/api/homePage/getElectricityShopOnly")).param("cityId", SHANGHAI).param("tenantId", "1"))
                .andExpect(jsonPath("$.data.id").value(203)).andExpect(jsonPath("$.data.poiId").value(301));
        // Without cityId the call answers 500.
        mvc.perform(mini(get("/api/homePage/getElectricityShopOnly")).param("tenantId", "1"))
                .andExpect(jsonPath("$.code").value(500));
    }

    @Test
    void bannersAndDeliveryImagesOfTheTenant() throws Exception {
        jdbc.update("DELETE FROM images WHERE tenant_id = 41");
        // Two banner rows of type 1, one type 2 row that neither endpoint answers, and one type 3
        // delivery row, inserted out of type order to show that each endpoint filters by type.
        jdbc.update("INSERT INTO images (tenant_id, type, url) VALUES (41, 1, 'b1.png'), (41, 2, 'bg.png'), (41, 1, 'b2.png'), (41, 3, 'd1.png')");
        String banners = body(get("/api/homePage/getBanner").param("tenantId", "41"));
        // Banners come back in insertion order, b1 before b2.
        assertEquals(List.of("b1.png", "b2.png"), JsonPath.read(banners, "$.data[*].url"));
        String delivery = body(get("/api/homePage/getDistribution").param("tenantId", "41"));
        // getDistribution answers bare URL strings, not objects with a url field.
        assertEquals(List.of("d1.png"), JsonPath.read(delivery, "$.data"));
    }

    @Test
    void homePagePlanIsEditedBoundToCitiesAndDeleted() throws Exception {
        String plan = savePlan("{\"tenantId\":1,\"planName\":\"日常方案\",\"content\":\"v1\"}");
        // planId is the id savePlan answered; after this the plan is the one read for SHANGHAI.
        body(get("/api/homePageConf/planBindCity").header("tenantId", "1").param("cityId", SHANGHAI).param("planId", plan));
        mvc.perform(get("/api/homePageConf/getHomePageConf").header("tenantId", "1").param("cityId", SHANGHAI))
                .andExpect(jsonPath("$.data.content").value("v1")).andExpect(jsonPath("$.data.cityNames").value("上海"));
        // The listing has one row per tenant city, bound or not.
        String bound = body(get("/api/homePageConf/getPlanBindCity").header("tenantId", "1").param("pageIndex", "1").param("pageSize", "10"));
        // Shanghai's row shows the plan; Hangzhou, unbound, shows an empty planName.
        assertEquals(List.of("日常方案", ""), JsonPath.read(bound, "$.data.pageData[*].planName"));
        // An unbound city's planId is -1.
        assertEquals(List.of(Long.parseLong(plan), -1), JsonPath.read(bound, "$.data.pageData[*].planId"));

        // an edit drops the cached plan of its cities
        savePlan("{\"viewId\":" + plan + ",\"tenantId\":1,\"planName\":\"日常方案二\",\"content\":\"v2\"}");
        // getHomePageCon reads one plan by its viewId; it shows both the new name and the new
        // content.
        mvc.perform(get("/api/homePageConf/getHomePageCon").header("tenantId", "1").param("viewId", plan))
                .andExpect(jsonPath("$.data.planName").value("日常方案二")).andExpect(jsonPath("$.data.content").value("v2"));
        // The earlier read by city was made while the content was v1, so an answer of v2 here
        // shows the stale entry is gone.
        mvc.perform(get("/api/homePageConf/getHomePageConf").header("tenantId", "1").param("cityId", SHANGHAI))
                .andExpect(jsonPath("$.data.content").value("v2"));

        String list = body(get("/api/homePageConf/getAllHomePageConf").header("tenantId", "1").param("pageIndex", "1").param("pageSize", "10"));
        // Each plan row carries the names of its bound cities, here only Shanghai.
        assertEquals(List.of("上海"), JsonPath.read(list, "$.data.pageData[*].cityNames"));
        String plans = body(get("/api/homePageConf/getPlanList").header("tenantId", "1"));
        // Editing kept a single plan under its new name rather than adding a second.
        assertEquals(List.of("日常方案二"), JsonPath.read(plans, "$.data[*].planName"));

        // Called with the plan's viewId, upHomePageConf takes the plan out: afterwards the city
        // has no plan and the plan list is empty.
        body(get("/api/homePageConf/upHomePageConf").header("tenantId", "1").param("viewId", plan));
        mvc.perform(get("/api/homePageConf/getHomePageConf").header("tenantId", "1").param("cityId", SHANGHAI))
                .andExpect(jsonPath("$.data").doesNotExist());
        mvc.perform(get("/api/homePageConf/getAllHomePageConf").header("tenantId", "1").param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.pageData").isEmpty());
    }

    @Test
    void basicDecorationIsOpenedOneAtATimeAndDeletingTheOpenOneReopensTheDefault() throws Exception {
        // The seeded row bd-default is the one that the final steps expect to be opened again.
        jdbc.update("DELETE FROM mall_basic_decoration WHERE tenant_id = 41");
        jdbc.update("INSERT INTO mall_basic_decoration (view_id, tenant_id, status, is_default, content, name) VALUES ('bd-default', 41, 0, 0, '[]', '系统默认方案')");
        // Saving without a viewId creates a new decoration each time, which makes three rows with
        // the seeded one.
        for (String name : new String[] {"夏季底部", "冬季底部"}) {
            body(post("/basicDecoration/saveOrUpdate").header("tenantId", "41").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"name\":\"" + name + "\",\"content\":\"[{\\\"text\\\":\\\"首页\\\"}]\"}"));
        }
        String page = body(get("/basicDecoration/listPage").header("tenantId", "41").param("pageIndex", "1").param("pageSize", "10"));
        assertEquals(3, (int) JsonPath.read(page, "$.data.total"));
        // viewIds are picked out by name, so the test does not depend on the list's order.
        String summer = JsonPath.<List<String>>read(page, "$.data.list[?(@.name == '夏季底部')].viewId").get(0);
        String winter = JsonPath.<List<String>>read(page, "$.data.list[?(@.name == '冬季底部')].viewId").get(0);

        // An update that sends only viewId and content keeps the stored name, as the detail read
        // confirms.
        body(post("/basicDecoration/saveOrUpdate").header("tenantId", "41").contentType(MediaType.APPLICATION_JSON)
                .content("{\"viewId\":\"" + summer + "\",\"content\":\"[{\\\"text\\\":\\\"我的\\\"}]\"}"));
        mvc.perform(get("/basicDecoration/detail").header("tenantId", "41").param("viewId", summer))
                .andExpect(jsonPath("$.data.name").value("夏季底部")).andExpect(jsonPath("$.data.content").value("[{\"text\":\"我的\"}]"));
        // With an empty viewId the check treats the name as a new record and answers 730 because
        // 夏季底部 is taken.
        mvc.perform(get("/basicDecoration/nameCheck").header("tenantId", "41").param("name", "夏季底部").param("viewId", ""))
                .andExpect(jsonPath("$.code").value(730));
        // With the record's own viewId the same name answers 200, so a record never clashes with
        // itself.
        mvc.perform(get("/basicDecoration/nameCheck").header("tenantId", "41").param("name", "夏季底部").param("viewId", summer))
                .andExpect(jsonPath("$.code").value(200));

        // Opening winter after summer leaves only winter open; opening winter a second time still
        // answers 200.
        body(get("/basicDecoration/open").header("tenantId", "41").param("viewId", summer));
        body(get("/basicDecoration/open").header("tenantId", "41").param("viewId", winter));
        body(get("/basicDecoration/open").header("tenantId", "41").param("viewId", winter));
        mvc.perform(get("/basicDecoration/getOpenContent").header("tenantId", "41")).andExpect(jsonPath("$.data.viewId").value(winter));
        // Tenant 42 gets 402 for both the detail and the delete of tenant 41's decoration.
        mvc.perform(get("/basicDecoration/detail").header("tenantId", "42").param("viewId", winter)).andExpect(jsonPath("$.code").value(402));
        mvc.perform(get("/basicDecoration/delete").header("tenantId", "42").param("viewId", winter)).andExpect(jsonPath("$.code").value(402));
        // Summer was closed again, status 0, when winter was opened.
        mvc.perform(get("/basicDecoration/detail").header("tenantId", "41").param("viewId", summer)).andExpect(jsonPath("$.data.status").value(0));

        // Deleting the open decoration removes it and opens bd-default, as the next read shows.
        body(get("/basicDecoration/delete").header("tenantId", "41").param("viewId", winter));
        mvc.perform(get("/basicDecoration/getOpenContent").header("tenantId", "41")).andExpect(jsonPath("$.data.viewId").value("bd-default"));
        // Two rows are left: bd-default and summer.
        mvc.perform(get("/basicDecoration/listPage").header("tenantId", "41").param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(2));
    }

    @Test
    void microPagesAreSavedSwitchedDeletedAndPickSeckillActivities() throws Exception {
        // Clearing the table makes the page saved next the only row in the status-1 list.
        jdbc.update("DELETE FROM mall_micro_page WHERE tenant_id = 41");
        body(post("/microPage/saveOrUpdate").header("tenantId", "41").contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"新品页\",\"content\":\"{\\\"blocks\\\":1}\"}"));
        // The new page is listed under status 1, so a page is saved open.
        String open = body(get("/microPage/listPage").header("tenantId", "41").param("pageIndex", "1").param("pageSize", "10").param("status", "1"));
        String page = JsonPath.<List<String>>read(open, "$.data.list[*].viewId").get(0);

        body(post("/microPage/saveOrUpdate").header("tenantId", "41").contentType(MediaType.APPLICATION_JSON)
                .content("{\"viewId\":\"" + page + "\",\"name\":\"新品首发\",\"content\":\"{\\\"blocks\\\":2}\"}"));
        mvc.perform(get("/microPage/detail").header("tenantId", "41").param("viewId", page))
                .andExpect(jsonPath("$.data.name").value("新品首发")).andExpect(jsonPath("$.data.content").value("{\"blocks\":2}"));
        // Tenant 42 is refused with 402 for both reading and deleting tenant 41's page.
        mvc.perform(get("/microPage/detail").header("tenantId", "42").param("viewId", page)).andExpect(jsonPath("$.code").value(402));
        mvc.perform(get("/microPage/delete").header("tenantId", "42").param("viewId", page)).andExpect(jsonPath("$.code").value(402));

        // Status 0 moves the page from the status-1 list to the status-0 list.
        body(get("/microPage/openOrClose").header("tenantId", "41").param("viewId", page).param("status", "0"));
        mvc.perform(get("/microPage/listPage").header("tenantId", "41").param("pageIndex", "1").param("pageSize", "10").param("status", "1"))
                .andExpect(jsonPath("$.data.total").value(0));
        mvc.perform(get("/microPage/listPage").header("tenantId", "41").param("pageIndex", "1").param("pageSize", "10").param("status", "0"))
                .andExpect(jsonPath("$.data.list[0].viewId").value(page));
        body(get("/microPage/delete").header("tenantId", "41").param("viewId", page));
        // Without a status filter the list is empty, so the delete removed the row and did not
        // just close it.
        mvc.perform(get("/microPage/listPage").header("tenantId", "41").param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(0));

        jdbc.update("DELETE FROM m_activity WHERE tenant_id = 41");
        // The roles column holds the sale as JSON: the goods, a kill price of 59 and a dateType of
        // 2.
        jdbc.update("INSERT INTO m_activity (tenant_id, type, status, name, roles) VALUES (41, 10, 1, '蛋糕秒杀', ?)",
                "{\"goodsId\":\"skubase-3001\",\"killPrice\":59,\"dateType\":2}");
        // selectText 秒杀 matches the activity name; secKillPrice and dateType come from the roles
        // JSON, while salePrice 128 and the image come from the goods skubase-3001.
        mvc.perform(get("/microPage/secKillList").header("tenantId", "41").param("selectText", "秒杀").param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].secKillPrice").value(59)).andExpect(jsonPath("$.data.list[0].salePrice").value(128))
                .andExpect(jsonPath("$.data.list[0].imgUrl").value("https://img.example/cake-base.png"))
                .andExpect(jsonPath("$.data.list[0].dateType").value(2));
    }

    @Test
    void homeSettingsAreReplacedOnEachSaveAndPreviewsKeptPerPage() throws Exception {
        // The carousel is listed with sort 2 before sort 1; only c1 names a shop and a spu.
        String settings = "{\"tenantId\":41,"
                + "\"carouselImgList\":[{\"imgUrl\":\"c2.png\",\"type\":1,\"sort\":2,\"relationSpuVo\":{}},"
                + "{\"imgUrl\":\"c1.png\",\"type\":1,\"sort\":1,\"shopId\":201,\"spuId\":2001,\"relationSpuVo\":{\"spuId\":2001}}],"
                + "\"customizeImgList\":[{\"imgUrl\":\"z1.png\",\"type\":2,\"sort\":1}],"
                + "\"guessYouPreferList\":[{\"shopId\":201,\"spuId\":\"spu-2001\",\"spuType\":1,\"sort\":1}],"
                + "\"porcelainVoList\":[{\"imgUrl\":\"p1.png\",\"type\":3,\"sort\":1}],"
                + "\"customizeBreadList\":[]}";
        // Posting the same settings twice still reads back one of each image, so each save
        // replaces the tenant's earlier rows.
        body(post("/api/homeAndSetting/add").contentType(MediaType.APPLICATION_JSON).content(settings));
        body(post("/api/homeAndSetting/add").contentType(MediaType.APPLICATION_JSON).content(settings));

        String read = body(get("/api/homeAndSetting/getByTenantId").param("tenantId", "41"));
        // The carousel comes back ordered by sort, c1 before c2.
        assertEquals(List.of("c1.png", "c2.png"), JsonPath.read(read, "$.data.carouselImgList[*].imgUrl"));
        // A carousel image without a spuId reads back with spuId -1.
        assertEquals(List.of(-1), JsonPath.read(read, "$.data.carouselImgList[?(@.imgUrl == 'c2.png')].spuId"));
        assertEquals(List.of(2001), JsonPath.read(read, "$.data.carouselImgList[?(@.imgUrl == 'c1.png')].spuId"));
        assertEquals(List.of("z1.png"), JsonPath.read(read, "$.data.customizeImgList[*].imgUrl"));
        assertEquals(List.of("p1.png"), JsonPath.read(read, "$.data.porcelainVoList[*].imgUrl"));
        assertEquals(List.of(), JsonPath.read(read, "$.data.customizeBreadList"));
        // Guess-you-prefer entries are stored by spu and read back with the goods' name and sale
        // price.
        assertEquals(List.of("草莓蛋糕"), JsonPath.read(read, "$.data.mguessYouPreferVoList[*].name"));
        assertEquals(List.of(128), JsonPath.read(read, "$.data.mguessYouPreferVoList[*].salePrice"));

        // The preview is kept in Redis under the adminViewId, 4100, with an expiry; clean()
        // deletes that key.
        body(post("/api/homeAndSetting/addPreviewStorage").contentType(MediaType.APPLICATION_JSON)
                .content("{\"adminViewId\":4100,\"url\":\"/pages/index\",\"previewInfo\":\"{\\\"title\\\":\\\"预览\\\"}\"}"));
        assertTrue(redis.getExpire("4100") > 0);
        // Previews are kept per url: /pages/index answers the stored text, while /pages/user,
        // never saved, has no data.
        mvc.perform(get("/api/homeAndSetting/getPreviewStorage").param("adminViewId", "4100").param("url", "/pages/index"))
                .andExpect(jsonPath("$.data").value("{\"title\":\"预览\"}"));
        mvc.perform(get("/api/homeAndSetting/getPreviewStorage").param("adminViewId", "4100").param("url", "/pages/user"))
                .andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void personalCentreModulesAreOverwrittenPerTenantAndModule() throws Exception {
        for (String img : new String[] {"bg1.png", "bg2.png"}) {
            // Each save answers the moduleKey; the second background save overwrites the first.
            mvc.perform(post("/api/personalCenter/backGroundOrVipSave").contentType(MediaType.APPLICATION_JSON)
                            .content("{\"tenantId\":\"41\",\"moduleKey\":\"background\",\"backGroundImg\":\"" + img + "\"}"))
                    .andExpect(jsonPath("$.data").value("background"));
        }
        body(post("/api/personalCenter/backGroundOrVipSave").contentType(MediaType.APPLICATION_JSON)
                .content("{\"tenantId\":\"41\",\"moduleKey\":\"vip\",\"backGroundImg\":\"vip.png\"}"));
        body(post("/api/personalCenter/orderAndWealthSave").contentType(MediaType.APPLICATION_JSON)
                .content("{\"tenantId\":\"41\",\"moduleKey\":\"coupon\",\"moduleName\":\"优惠券\",\"isShow\":1}"));
        // Two logo saves for tenant 41 leave l2.png; tenant 42's save does not touch tenant 41.
        body(post("/api/personalCenter/logoSave").contentType(MediaType.APPLICATION_JSON).content("{\"tenantId\":\"41\",\"logoUrl\":\"l1.png\"}"));
        body(post("/api/personalCenter/logoSave").contentType(MediaType.APPLICATION_JSON).content("{\"tenantId\":\"41\",\"logoUrl\":\"l2.png\"}"));
        body(post("/api/personalCenter/logoSave").contentType(MediaType.APPLICATION_JSON).content("{\"tenantId\":\"42\",\"logoUrl\":\"x.png\"}"));

        String read = body(get("/api/personalCenter/getPersonalCenterSetting").param("tenantId", "41"));
        // background and vip are separate modules of one tenant, so each keeps its own image.
        assertEquals(List.of("bg2.png"), JsonPath.read(read, "$.data.backGroundInfoSettings[?(@.moduleKey == 'background')].backGroundImg"));
        assertEquals(List.of("vip.png"), JsonPath.read(read, "$.data.backGroundInfoSettings[?(@.moduleKey == 'vip')].backGroundImg"));
        assertEquals(List.of("优惠券"), JsonPath.read(read, "$.data.orderAndWealthSettings[*].moduleName"));
        assertEquals("l2.png", JsonPath.read(read, "$.data.logoInfo.logoUrl"));
    }
}
