/*
 * Exercises the address, goods-detail and home-page endpoints through MockMvc for user 701 of
 * tenant 1. Before each test, the user's addresses are removed and post template 7001 is rebuilt.
 * Most calls go through call, which adds the mini-program headers, including the token that setup
 * stores in Redis for the openId. add saves an address and finds its id by name, and flags reads
 * the flag that getAddressAll returns for one address given a shop, delivery type and SKUs.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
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
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Addresses and goods detail, and the home page's address. User 701 of tenant 1 keeps delivery addresses whose area
 * (province, city, district) is resolved from their point by the order service's inverse geocoding (stand-in: the
 * nearest known place of stub-data.json, shop 101 西湖店 at 30.259,120.13 delivering 5 km, shop 2291 in 黄浦区,
 * shop 102 in 滨江区, shop 251 in 徐汇区); spu-j7-01 is sent by express to the areas of post template 7001. The home
 * page resolves a point at the AMap web API, reached over HTTP, so the server listens on a free port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class AddressAndDetailTest {

    /**
     * Runs before the context starts, so the port RealServer registers is the one DEFINED_PORT
     * makes the application listen on.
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
    void userWithoutAddresses() {
        // Stores tok-j7 under token_ plus the openId, matching the openId and token headers that
        // call sends.
        redis.opsForValue().set("token_open-j7", "tok-j7");
        // Template 7001 gets a single area, city 330100 杭州市, which the express checks below depend
        // on.
        jdbc.update("DELETE FROM m_user_address WHERE user_id = 701");
        jdbc.update("DELETE FROM post_template_config WHERE post_id = 7001");
        jdbc.update("INSERT INTO post_template_config (post_id, city_json, basis_num, exceed_price, transfinite, floor_price) "
                + "VALUES (7001, '[{\"areaCode\":\"330100\",\"areaName\":\"杭州市\"}]', 1, 2, 1, 8)");
    }

    private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        // These headers identify user 701 (userViewId 7010000001) in tenant 1 on the mini
        // platform.
        return mvc.perform(request.header("platform", "mini").header("openId", "open-j7").header("token", "tok-j7")
                .header("userViewId", "7010000001").header("tenantId", "1"));
    }

    private String body(ResultActions result) throws Exception {
        return result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    private long add(String name, String lat, String lng) throws Exception {
        // The point decides the area stored with the address. The id is then found by name in
        // addressAll, so names must be unique within a test.
        call(post("/api/detail/addAddress").contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"" + name + "\",\"phone\":\"13800000701\",\"address\":\"" + name + "路1号\","
                        + "\"houseNumber\":\"2单元301\",\"gender\":1,\"lat\":\"" + lat + "\",\"lng\":\"" + lng + "\"}"))
                .andExpect(jsonPath("$.code").value(200));
        List<Integer> ids = JsonPath.read(body(call(get("/api/detail/addressAll"))), "$.data[?(@.name == '" + name + "')].id");
        return ids.get(0);
    }

    /**
     * Returns, as a one-element list, the flag of the address with that id for shop 101, city
     * 330100 and two SKUs.
     */
    private List<Integer> flags(int deliveryType, long addressId) throws Exception {
        return JsonPath.read(body(call(get("/api/detail/getAddressAll").param("shopId", "101").param("cityId", "330100")
                .param("deliveryType", String.valueOf(deliveryType)).param("skuViewIds", "sku-j7-01a,sku-j7-01b"))),
                "$.data[?(@.id == " + addressId + ")].flag");
    }

    @Test
    void addressAddedListedWithItsAreaAndUpdated() throws Exception {
        // The first address saved becomes the default (1) and the second does not; each gets its
        // area from its own point.
        long westLake = add("北山街", "30.26", "120.135");
        long huangpu = add("南京东路", "31.24", "121.49");

        call(get("/api/detail/getMUserAddressEntity").param("id", String.valueOf(westLake)))
                .andExpect(jsonPath("$.data.provinces").value("浙江省"))
                .andExpect(jsonPath("$.data.cities").value("杭州市"))
                .andExpect(jsonPath("$.data.districts").value("西湖区"))
                .andExpect(jsonPath("$.data.districtCode").value("330106"))
                .andExpect(jsonPath("$.data.houseNumber").value("2单元301"))
                .andExpect(jsonPath("$.data.defaultAddress").value(1));
        call(get("/api/detail/getMUserAddressEntity").param("id", String.valueOf(huangpu)))
                .andExpect(jsonPath("$.data.districts").value("黄浦区"))
                .andExpect(jsonPath("$.data.defaultAddress").value(0));
        // For delivery type 1, the 西湖区 address gets flag 0 and the 黄浦区 one gets flag 1.
        assertEquals(List.of(0), flags(1, westLake));
        assertEquals(List.of(1), flags(1, huangpu));

        // Moving the point resolves the area again: the new point lands in 滨江区, code 330108.
        call(post("/api/detail/updateAddressInfo").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":" + westLake + ",\"name\":\"江南大道\",\"lat\":\"30.21\",\"lng\":\"120.21\"}"))
                .andExpect(jsonPath("$.code").value(200));
        call(get("/api/detail/getMUserAddressEntity").param("id", String.valueOf(westLake)))
                .andExpect(jsonPath("$.data.name").value("江南大道"))
                .andExpect(jsonPath("$.data.districts").value("滨江区"))
                .andExpect(jsonPath("$.data.districtCode").value("330108"));
        // Without call's headers and with another user's userViewId, the update is refused with
        // code 500 and the stored name stays unchanged.
        mvc.perform(post("/api/detail/updateAddressInfo").header("userViewId", "1701000001").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":" + westLake + ",\"name\":\"他人改址\",\"lat\":\"30.21\",\"lng\":\"120.21\"}"))
                .andExpect(jsonPath("$.code").value(500));
        call(get("/api/detail/getMUserAddressEntity").param("id", String.valueOf(westLake)))
                .andExpect(jsonPath("$.data.name").value("江南大道"));
    }

    @Test
    void pointFarFromEveryKnownPlaceIsKeptWithoutArea() throws Exception {
        // A point far from the known places keeps its lat, but no district code is stored.
        long beijing = add("长安街", "39.9", "116.4");
        call(get("/api/detail/getMUserAddressEntity").param("id", String.valueOf(beijing)))
                .andExpect(jsonPath("$.data.lat").value("39.9"))
                .andExpect(jsonPath("$.data.districtCode").doesNotExist());
    }

    @Test
    void expressGoodsReachOnlyTheAreasOfTheirPostTemplate() throws Exception {
        long westLake = add("北山街", "30.26", "120.135");
        long huangpu = add("南京东路", "31.24", "121.49");
        // For delivery type 3 the 杭州 address gets flag 0 and the 黄浦 one gets flag 1.
        assertEquals(List.of(0), flags(3, westLake));
        assertEquals(List.of(1), flags(3, huangpu));
        // getmUserAddressList returns sku-j7-01a for the 黄浦 address, outside the template's only
        // city, and nothing for the 杭州 one.
        call(get("/api/detail/getmUserAddressList").param("id", String.valueOf(huangpu)).param("skuViewIds", "sku-j7-01a"))
                .andExpect(jsonPath("$.data[0]").value("sku-j7-01a"));
        call(get("/api/detail/getmUserAddressList").param("id", String.valueOf(westLake)).param("skuViewIds", "sku-j7-01a"))
                .andExpect(jsonPath("$.data.length()").value(0));
    }

    @Test
    void goodsDetailWithItsBannerAndDetailImages() throws Exception {
        // Goods id 7011 resolves to SKU sku-j7-01a with its name and price 58.5, two banner
        // images, and a detail image.
        call(get("/api/detail/getGoodsDetail").param("goodsId", "7011"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.goodsEntity.viewId").value("sku-j7-01a"))
                .andExpect(jsonPath("$.data.goodsEntity.name").value("手冲咖啡豆 250g"))
                .andExpect(jsonPath("$.data.goodsEntity.payPrice").value(58.5))
                .andExpect(jsonPath("$.data.bannerImg.length()").value(2))
                .andExpect(jsonPath("$.data.bannerImg[0].imgUrl").value("https://img.example/j7-beans-front.png"))
                .andExpect(jsonPath("$.data.detailImg[0].imgUrl").value("https://img.example/j7-beans-origin.png"));
    }

    @Test
    void homePageAddressOfAPoint() throws Exception {
        // The location is given as longitude then latitude. data holds the geocoding response as a
        // string, which is parsed again for its address and adcode.
        String regeo = JsonPath.read(body(mvc.perform(get("/api/homePage/getUrl").param("location", "121.445,31.19"))
                .andExpect(jsonPath("$.code").value(200))), "$.data");
        assertEquals("上海市徐汇区漕溪北路3号", JsonPath.read(regeo, "$.regeocode.formatted_address"));
        assertEquals("310104", JsonPath.read(regeo, "$.regeocode.addressComponent.adcode"));
    }
}
