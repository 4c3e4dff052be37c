/*
 * Tests the goods catalogue through MockMvc in two roles. mini() sends the headers of a signed-in
 * mini-program user of tenant 5, and pc() sends SaaS admin requests. body() requires code 200 and
 * returns the UTF-8 text for JsonPath, while statistics() gives a shop's total, on-sale, off-sale
 * and sold-out counts, which most tests compare before and after a change. The tests cover adding
 * goods, syncing them to the offline shop, scan codes, stock, price and status changes,
 * distribution in the detail view, specs, sale notices, bar codes, categories, shop pages and the
 * directory tree.
 */
package com.sellario.server;

import static org.hamcrest.Matchers.contains;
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
 * The goods catalogue. The goods, categories and directories are the product service's (its stand-ins, over
 * stub-data.json): tenant 5 has shops 501 and 502 (open), 503 (closed), 504 (no goods yet) and 505 (an offline
 * shop, channel 11, no goods yet); shop 501 sells
 * spu-5001 (玫瑰花束: sku-5001 11枝 99 stock 8, sku-5002 33枝 259 stock 0), spu-5002 (向日葵: sku-5003 39 stock 20)
 * and, off sale, spu-5003 (多肉盆栽); shop 502 sells spu-5004, the same base goods as spu-5001.
 */
@SpringBootTest
@AutoConfigureMockMvc
class GoodsCatalogueTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    @BeforeEach
    void signIn() {
        // The token under "token_open-j5" must equal the token header that mini() sends.
        redis.opsForValue().set("token_open-j5", "tok-j5");
        // Removes the distribution rows that
        // detailIsOfAnOnSaleGoodsOfTheTenantAndTellsADistributor inserts, so that every test
        // starts with distribution off.
        jdbc.update("DELETE FROM m_distribution_level_mod_record WHERE user_id = 5901");
        jdbc.update("DELETE FROM m_distribution_tenant_setting WHERE tenant_id = 5");
    }

    /** A mini-program request of a signed-in user of tenant 5. */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        return request.header("platform", "mini").header("openId", "open-j5").header("token", "tok-j5")
                .header("userViewId", "user-j5").header("tenantId", "5");
    }

    /** A request of the SaaS back end (the shop's admin). */
    private MockHttpServletRequestBuilder pc(MockHttpServletRequestBuilder request) {
        return request.header("platform", "saas").header("tenantId", "5");
    }

    private static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String body) {
        return request.contentType(MediaType.APPLICATION_JSON).content(body);
    }

    private String body(MockHttpServletRequestBuilder request) throws Exception {
        // Decodes the body as UTF-8 when the response names no charset, so the Chinese names
        // compare correctly.
        return mvc.perform(request).andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** The shop's goods: all, on sale, off sale, sold out. */
    private List<Integer> statistics(long shopId) throws Exception {
        // The order is total, on sale, off sale, sold out; shop 501 starts at [3, 2, 1, 0] because
        // spu-5001 and spu-5002 are on sale and spu-5003 is off sale.
        String stats = body(pc(json(post("/api/goods/getGoodsStatisticsInfo"), "{\"tenantId\":5,\"shopId\":" + shopId + "}")));
        return List.of(JsonPath.read(stats, "$.data.total"), JsonPath.read(stats, "$.data.onSaleNum"),
                JsonPath.read(stats, "$.data.offSaleNum"), JsonPath.read(stats, "$.data.soldOutNum"));
    }

    @Test
    void shopAddsGoodsAndTheMiniProgramShowsThem() throws Exception {
        body(pc(json(post("/api/goods/add"), "{\"tenantId\":5,\"shopId\":504,\"name\":\"郁金香\",\"imageUrl\":\"https://img.example/tulip.png\","
                + "\"skuList\":[{\"specs\":\"大束\",\"salePrice\":99,\"originalPrice\":119,\"currentStock\":0},"
                + "{\"specs\":\"小束\",\"salePrice\":59,\"originalPrice\":69,\"currentStock\":3}]}")));
        // A single goods counts as on sale and is not sold out, because one of its two skus has
        // stock 3.
        assertEquals(List.of(1, 1, 0, 0), statistics(504));

        // the customer scans the shop's code, then opens the goods
        String page = body(mini(get("/api/goods/getSpuListDetailByScanCode")).param("shopId", "504"));
        assertEquals(List.of("郁金香"), JsonPath.read(page, "$.data.list[*].name"));
        // The minimum price is the lower sale price of the two skus, 59 against 99.
        assertEquals(59, (int) JsonPath.read(page, "$.data.list[0].minPrice"));
        String spu = JsonPath.read(page, "$.data.list[0].viewId");

        // Sku names are the goods name plus a space and the specs. The total stock is 0 + 3 = 3,
        // and with no distribution rows the detail reports isOpen false.
        mvc.perform(mini(json(post("/api/goods/getMSkuDetail"), "{\"tenantId\":5,\"spuViewId\":\"" + spu + "\"}")))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.spu.name").value("郁金香"))
                .andExpect(jsonPath("$.data.skuList[*].name", contains("郁金香 大束", "郁金香 小束")))
                .andExpect(jsonPath("$.data.minPrice").value(59))
                .andExpect(jsonPath("$.data.totalStock").value(3))
                .andExpect(jsonPath("$.data.openDistribution.isOpen").value(false));
        mvc.perform(mini(json(post("/api/goods/getSpuGoodsSpecs"), "{\"spuViewId\":\"" + spu + "\"}")))
                .andExpect(jsonPath("$.data.specs", contains("大束", "小束")));
        // This endpoint lists the skus in the opposite order to the one they were added in, while
        // getSpuGoodsSpecs above keeps the added order.
        mvc.perform(pc(get("/api/goods/getSkusPriceBySpuViewId")).param("spuViewId", spu))
                .andExpect(jsonPath("$.data[*].specs", contains("小束", "大束")))
                .andExpect(jsonPath("$.data[*].salePrice", contains(59, 99)));
        mvc.perform(pc(json(post("/api/goods/getShopGoodsStock"), "{\"shopId\":504,\"spuViewId\":\"" + spu + "\"}")))
                .andExpect(jsonPath("$.data.totalStock").value(3));

        // goods without specs are not added
        mvc.perform(pc(json(post("/api/goods/add"), "{\"tenantId\":5,\"shopId\":504,\"name\":\"空商品\",\"skuList\":[]}")))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("失败"));
        assertEquals(List.of(1, 1, 0, 0), statistics(504));
    }

    @Test
    void goodsAddedAsAListAndSyncedToTheOfflineShopAreSoldThereAndRecorded() throws Exception {
        // Two goods are added in one request, one tied to base goods spubase-5005 and one with no
        // base. Shop 502 already had spu-5004, so it ends with 3 on sale.
        body(pc(json(post("/api/goods/addGoods"), "{\"tenantId\":5,\"shopId\":502,\"goodsList\":["
                + "{\"name\":\"满天星\",\"spuBaseViewId\":\"spubase-5005\",\"skuList\":[{\"specs\":\"一束\",\"salePrice\":45,\"originalPrice\":55,\"currentStock\":6}]},"
                + "{\"name\":\"康乃馨\",\"skuList\":[{\"specs\":\"5枝\",\"salePrice\":29,\"originalPrice\":35,\"currentStock\":10}]}]}")));
        assertEquals(List.of(3, 3, 0, 0), statistics(502));
        // The batch adds a single menu record, with its goods names joined by 、.
        String records = body(pc(get("/api/goods/getMenuRecord")).param("pageIndex", "1").param("pageSize", "10"));
        assertEquals(1, (int) JsonPath.read(records, "$.data.total"));
        assertEquals("添加商品", JsonPath.read(records, "$.data.pageData[0].operation"));
        assertEquals("满天星、康乃馨", JsonPath.read(records, "$.data.pageData[0].goodsNames"));

        // This lookup needs no headers; spuType 2 looks the goods up by its base id, and
        // onLineOrOffline 1 asks for online shops, which gives only 502.
        String online = body(get("/api/goods/getOnLineOrOfflineShopsBySpuId").param("spuId", "spubase-5005").param("spuType", "2")
                .param("lat", "30.25").param("lon", "120.17").param("onLineOrOffline", "1"));
        assertEquals(List.of(502), JsonPath.read(online, "$.data[*].shopId"));
        String spu = JsonPath.<List<String>>read(online, "$.data[*].spuViewId").get(0);
        // Syncing to shop 505 creates a copy with its own view id, which the offline lookup then
        // returns; the copy's stock is 0, not the 6 of shop 502.
        body(pc(json(post("/api/goods/tbGoods"), "{\"tenantId\":5,\"spuViewIds\":[\"" + spu + "\"],\"shopIds\":[505]}")));
        String offline = body(get("/api/goods/getOnLineOrOfflineShopsBySpuId").param("spuId", "spubase-5005").param("spuType", "2")
                .param("lat", "30.25").param("lon", "120.17").param("onLineOrOffline", "2"));
        assertEquals(List.of(505), JsonPath.read(offline, "$.data[*].shopId"));
        String copy = JsonPath.<List<String>>read(offline, "$.data[*].spuViewId").get(0);
        mvc.perform(pc(json(post("/api/goods/getShopGoodsStock"), "{\"shopId\":505,\"spuViewId\":\"" + copy + "\"}")))
                .andExpect(jsonPath("$.data.totalStock").value(0));

        // a repriced goods synced again reprices the offline shop's copy; the offline shop's sync is not a menu record
        String sku = JsonPath.<List<String>>read(body(pc(get("/api/goods/getSkusPriceBySpuViewId")).param("spuViewId", spu)), "$.data[*].skuViewId").get(0);
        // Repricing to 42 and syncing again updates the copy's price; the menu record count stays
        // at 1, so syncing adds no record.
        body(pc(json(post("/api/goods/updateGoodsSalePrice"), "{\"skuViewId\":\"" + sku + "\",\"salePrice\":42}")));
        body(pc(json(post("/api/goods/tbGoods"), "{\"tenantId\":5,\"spuViewIds\":[\"" + spu + "\"],\"shopIds\":[505]}")));
        mvc.perform(pc(get("/api/goods/getSkusPriceBySpuViewId")).param("spuViewId", copy))
                .andExpect(jsonPath("$.data[*].salePrice", contains(42)));
        mvc.perform(pc(get("/api/goods/getMenuRecord")).param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(1));
    }

    @Test
    void reservationCodeGivesItsShopAndSpecsAreRefreshedFromTheSkus() throws Exception {
        // A known scan code key resolves to shop 501 with request method 1; an unknown key gives
        // code 700 and the expired-code message.
        mvc.perform(mini(get("/api/goods/getParamScanPreCode")).param("codeKey", "scan-j5-501"))
                .andExpect(jsonPath("$.data.shopId").value(501)).andExpect(jsonPath("$.data.requestMethod").value(1));
        mvc.perform(mini(get("/api/goods/getParamScanPreCode")).param("codeKey", "scan-j5-none"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("获取失败！二维码已失效"));

        // Recomputes the multi-spec flag for every goods: spu-5002 has a single sku and gets 0,
        // while spu-5001 has two skus and gets 1.
        body(pc(post("/api/goods/upSpuGoodsSpecs")));
        mvc.perform(mini(json(post("/api/goods/getMSkuDetail"), "{\"tenantId\":5,\"spuViewId\":\"spu-5002\"}")))
                .andExpect(jsonPath("$.data.spu.multiSpecification").value(0));
        mvc.perform(mini(json(post("/api/goods/getMSkuDetail"), "{\"tenantId\":5,\"spuViewId\":\"spu-5001\"}")))
                .andExpect(jsonPath("$.data.spu.multiSpecification").value(1));
    }

    @Test
    void adminRestocksRepricesAndTakesGoodsOffSale() throws Exception {
        assertEquals(List.of(3, 2, 1, 0), statistics(501));

        // Emptying sku-5001 leaves spu-5001 with 0 + 0 stock, so the sold-out count rises to 1
        // while the sale counts stay the same.
        body(pc(json(post("/api/goods/batchUpdateStockInfo"), "{\"skuList\":[{\"viewId\":\"sku-5001\",\"currentStock\":0}]}")));
        assertEquals(List.of(3, 2, 1, 1), statistics(501));
        // Only the sale price changes; the original price stays at 49.
        body(pc(json(post("/api/goods/updateGoodsSalePrice"), "{\"skuViewId\":\"sku-5003\",\"salePrice\":35}")));
        mvc.perform(pc(get("/api/goods/getSkusPriceBySpuViewId")).param("spuViewId", "spu-5002"))
                .andExpect(jsonPath("$.data[0].salePrice").value(35)).andExpect(jsonPath("$.data[0].originalPrice").value(49));
        // Taking spu-5002 off sale gives [3, 1, 2, 1], and its detail is then refused for the mini
        // program.
        body(pc(json(post("/api/goods/batchUpdateGoodsStatus"), "{\"spuViewIds\":[\"spu-5002\"],\"status\":0}")));
        assertEquals(List.of(3, 1, 2, 1), statistics(501));
        mvc.perform(mini(json(post("/api/goods/getMSkuDetail"), "{\"tenantId\":5,\"spuViewId\":\"spu-5002\"}")))
                .andExpect(jsonPath("$.code").value(500));

        // Puts the status, price and stock back, so the counts return to the starting [3, 2, 1, 0]
        // and sku-5002 still shows 0 in the per-sku map.
        body(pc(json(post("/api/goods/batchUpdateGoodsStatus"), "{\"spuViewIds\":[\"spu-5002\"],\"status\":1}")));
        body(pc(json(post("/api/goods/updateGoodsSalePrice"), "{\"skuViewId\":\"sku-5003\",\"salePrice\":39}")));
        body(pc(json(post("/api/goods/batchUpdateStockInfo"), "{\"skuList\":[{\"viewId\":\"sku-5001\",\"currentStock\":8}]}")));
        assertEquals(List.of(3, 2, 1, 0), statistics(501));
        mvc.perform(pc(json(post("/api/goods/getShopGoodsStock"), "{\"shopId\":501,\"spuViewId\":\"spu-5001\"}")))
                .andExpect(jsonPath("$.data.totalStock").value(8))
                .andExpect(jsonPath("$.data.skuStock['sku-5002']").value(0));
    }

    @Test
    void detailIsOfAnOnSaleGoodsOfTheTenantAndTellsADistributor() throws Exception {
        // The detail is refused for an off-sale goods, and for an on-sale goods requested under
        // another tenant.
        mvc.perform(mini(json(post("/api/goods/getMSkuDetail"), "{\"tenantId\":5,\"spuViewId\":\"spu-5003\"}")))
                .andExpect(jsonPath("$.code").value(500));
        mvc.perform(mini(json(post("/api/goods/getMSkuDetail"), "{\"tenantId\":1,\"spuViewId\":\"spu-5001\"}")))
                .andExpect(jsonPath("$.code").value(500));

        // a user of the tenant's distribution, where every user may sell (sales threshold 1)
        mvc.perform(mini(json(post("/api/goods/getMSkuDetail"), "{\"tenantId\":5,\"spuViewId\":\"spu-5001\"}")).header("userId", "5901"))
                .andExpect(jsonPath("$.data.minPrice").value(99))
                .andExpect(jsonPath("$.data.openDistribution.isOpen").value(false));
        // Once user 5901 is marked as selling and the tenant's distribution setting is active with
        // sales threshold 1, the same detail reports distribution open together with the guize
        // flag.
        jdbc.update("INSERT INTO m_distribution_level_mod_record (tenant_id, user_id, is_sales, status) VALUES (5, 5901, 1, 1)");
        jdbc.update("INSERT INTO m_distribution_tenant_setting (tenant_id, sales_threshold, consumption_amount, status) VALUES (5, 1, 0, 1)");
        mvc.perform(mini(json(post("/api/goods/getMSkuDetail"), "{\"tenantId\":5,\"spuViewId\":\"spu-5001\"}")).header("userId", "5901"))
                .andExpect(jsonPath("$.data.spu.name").value("玫瑰花束"))
                .andExpect(jsonPath("$.data.openDistribution.isOpen").value(true))
                .andExpect(jsonPath("$.data.openDistribution.guize").value(true));
    }

    @Test
    void specsAndTheirValues() throws Exception {
        // Each create call returns the new id in data; adding the value 红 a second time returns
        // the id of the existing value instead of a new one.
        String colour = JsonPath.read(body(pc(json(post("/api/goods/setGoodsSpec"), "{\"tenantId\":5,\"name\":\"颜色\",\"type\":1}"))), "$.data");
        String red = JsonPath.read(body(pc(json(post("/api/goods/setGoodsSpecValue"), "{\"attributeId\":\"" + colour + "\",\"value\":\"红\"}"))), "$.data");
        body(pc(json(post("/api/goods/setGoodsSpecValue"), "{\"attributeId\":\"" + colour + "\",\"value\":\"白\"}")));
        assertEquals(red, JsonPath.read(body(pc(json(post("/api/goods/setGoodsSpecValue"),
                "{\"attributeId\":\"" + colour + "\",\"value\":\"红\"}"))), "$.data"));
        // Passing the existing viewId renames the spec rather than creating a second one.
        body(pc(json(post("/api/goods/setGoodsSpec"), "{\"viewId\":\"" + colour + "\",\"tenantId\":5,\"name\":\"花色\",\"type\":1}")));

        // Type 1 now lists the renamed spec with its values in the order they were added, while
        // type 2 has none.
        mvc.perform(mini(get("/api/goods/getGoodsSpecValue")).param("tenantId", "5").param("type", "1"))
                .andExpect(jsonPath("$.data[*].name", contains("花色")))
                .andExpect(jsonPath("$.data[0].values", contains("红", "白")));
        mvc.perform(mini(get("/api/goods/getSpec")).param("tenantId", "5").param("type", "2")).andExpect(jsonPath("$.data").isEmpty());
        // After 白 is deleted only 红 remains, and deleting 白 again fails with 500.
        body(mini(get("/api/goods/delSpecValue")).param("attributeId", colour).param("value", "白"));
        mvc.perform(mini(get("/api/goods/getSpecValue")).param("attributeId", colour)).andExpect(jsonPath("$.data[*].value", contains("红")));
        mvc.perform(mini(get("/api/goods/delSpecValue")).param("attributeId", colour).param("value", "白"))
                .andExpect(jsonPath("$.code").value(500));

        // Deleting the spec also removes its values, and a second delete fails with 500.
        body(mini(get("/api/goods/delSpec")).param("attributeId", colour));
        mvc.perform(mini(get("/api/goods/getSpec")).param("tenantId", "5").param("type", "1")).andExpect(jsonPath("$.data").isEmpty());
        mvc.perform(mini(get("/api/goods/getSpecValue")).param("attributeId", colour)).andExpect(jsonPath("$.data").isEmpty());
        mvc.perform(mini(get("/api/goods/delSpec")).param("attributeId", colour)).andExpect(jsonPath("$.code").value(500));
    }

    @Test
    void shopsSellingAGoodsFollowTheSaasOnAndOffSaleNotices() throws Exception {
        // near shop 501 (湖滨), then near shop 502 (城西)
        mvc.perform(get("/api/goods/getShopsBySpuId").param("spuId", "spu-5001").param("spuType", "1").param("lat", "30.258").param("lon", "120.162"))
                .andExpect(jsonPath("$.data[*].shopId", contains(501, 502)))
                .andExpect(jsonPath("$.data[*].spuViewId", contains("spu-5001", "spu-5004")));
        // By spu id, shops are listed nearest first together with each shop's own spu: 501 then
        // 502 near 湖滨, and by base id 502 then 501 near 城西.
        mvc.perform(get("/api/goods/getShopsBySpuId").param("spuId", "spubase-5001").param("spuType", "2").param("lat", "30.289").param("lon", "120.121"))
                .andExpect(jsonPath("$.data[*].shopId", contains(502, 501)));

        // The notice handles a comma-separated id list; data counts the one goods that was found,
        // and the unknown spu-9999 is skipped.
        mvc.perform(pc(post("/notify/updateStatus")).param("goodsIds", "spu-5004,spu-9999").param("status", "0"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(1));
        mvc.perform(get("/api/goods/getShopsBySpuId").param("spuId", "spu-5001").param("spuType", "1").param("lat", "30.289").param("lon", "120.121"))
                .andExpect(jsonPath("$.data[*].shopId", contains(501)));
        // Puts spu-5004 back on sale; a notice that names only unknown goods fails, and so does a
        // shop lookup for an unknown goods.
        body(pc(post("/notify/updateStatus")).param("goodsIds", "spu-5004").param("status", "1"));
        mvc.perform(pc(post("/notify/updateStatus")).param("goodsIds", "spu-9999").param("status", "0"))
                .andExpect(jsonPath("$.code").value(500));
        mvc.perform(get("/api/goods/getShopsBySpuId").param("spuId", "spu-9999").param("spuType", "1").param("lat", "30").param("lon", "120"))
                .andExpect(jsonPath("$.code").value(500));
    }

    @Test
    void barCodesAndScanningTheCodeOfAClosedShop() throws Exception {
        // A base id resolves to that shop's goods; shop 502 does not carry spubase-5002 and is
        // refused with the not-in-shop message.
        mvc.perform(mini(get("/api/goods/validationCode")).param("shopId", "501").param("spuBaseViewId", "spubase-5002"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.viewId").value("spu-5002"));
        mvc.perform(mini(get("/api/goods/validationCode")).param("shopId", "502").param("spuBaseViewId", "spubase-5002"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("该门店没有此商品"));

        // With page size 1 the first page holds spu-5001, and there are 2 pages because only the
        // two on-sale goods count.
        String open = body(mini(get("/api/goods/getSpuListDetailByScanCode")).param("shopId", "501").param("pageSize", "1"));
        assertEquals(List.of("spu-5001"), JsonPath.read(open, "$.data.list[*].viewId"));
        assertEquals(2, (int) JsonPath.read(open, "$.data.pages"));
        // Scanning the code of closed shop 503 gives code 700 and the shop-offline message.
        mvc.perform(mini(get("/api/goods/getSpuListDetailByScanCode")).param("shopId", "503"))
                .andExpect(jsonPath("$.code").value(700))
                .andExpect(jsonPath("$.msg").value("获取预定商品扫码获取批量商品信息失败！抱歉，该店铺已经下线！"));
    }

    @Test
    void categoriesOfAShop() throws Exception {
        mvc.perform(get("/api/multiSpec/getShopCategoryList").param("shopId", "501"))
                .andExpect(jsonPath("$.data[*].name", contains("鲜花", "绿植")));
        mvc.perform(get("/api/multiSpec/getCategoryByParentId").param("parentId", "5101"))
                .andExpect(jsonPath("$.data[*].name", contains("花束")));
        mvc.perform(get("/api/multiSpec/getCityMenu").param("shopId", "501").param("menuCategoryId", "5101"))
                .andExpect(jsonPath("$.data[*].id", contains(5103)));

        // The new category's id comes back as an int; saving the same name again in the same shop
        // gives code 730.
        int plants = JsonPath.read(body(pc(json(post("/api/mcategory/saveGoodsCategory"), "{\"tenantId\":5,\"shopId\":502,\"name\":\"绿植\",\"weight\":2}"))), "$.data");
        mvc.perform(pc(json(post("/api/mcategory/saveGoodsCategory"), "{\"tenantId\":5,\"shopId\":502,\"name\":\"绿植\"}")))
                .andExpect(jsonPath("$.code").value(730));
        body(pc(json(post("/api/mcategory/updateGoodsCategory"), "{\"id\":" + plants + ",\"name\":\"盆栽\"}")));
        mvc.perform(get("/api/multiSpec/getShopCategoryList").param("shopId", "502"))
                .andExpect(jsonPath("$.data[*].name", contains("鲜花", "盆栽")));
        // After the weights become 0 for the new category and 3 for 鲜花, the renamed category is
        // listed first.
        body(pc(json(post("/api/mcategory/saveGoodsCategoryWeight"), "[{\"id\":" + plants + ",\"weight\":0},{\"id\":5201,\"weight\":3}]")));
        mvc.perform(get("/api/multiSpec/getShopCategoryList").param("shopId", "502"))
                .andExpect(jsonPath("$.data[*].name", contains("盆栽", "鲜花")));
    }

    @Test
    void shopPageOfMultiSpecGoods() throws Exception {
        // Each goods shows its lowest price and its summed stock, for example 8 + 0 = 8 for
        // spu-5001; category 5102 has no goods, and unknown shop 599 gives 500.
        mvc.perform(get("/api/multiSpec/getCitySpuList").param("shopId", "501"))
                .andExpect(jsonPath("$.data.shopName").value("J5花店湖滨店"))
                .andExpect(jsonPath("$.data.categoryList[*].name", contains("鲜花", "绿植")))
                .andExpect(jsonPath("$.data.spuList[*].viewId", contains("spu-5001", "spu-5002")))
                .andExpect(jsonPath("$.data.spuList[*].minPrice", contains(99, 39)))
                .andExpect(jsonPath("$.data.spuList[*].stock", contains(8, 20)));
        mvc.perform(get("/api/multiSpec/getCitySpuList").param("shopId", "501").param("categoryId", "5102"))
                .andExpect(jsonPath("$.data.spuList").isEmpty());
        mvc.perform(get("/api/multiSpec/getCitySpuList").param("shopId", "599")).andExpect(jsonPath("$.code").value(500));
        // Lists one row per sku, named goods name plus specs, and includes spu-5002's sku under
        // category 5101.
        mvc.perform(json(post("/api/multiSpec/getMSkuListV2"), "{\"shopId\":501,\"categoryId\":5101}"))
                .andExpect(jsonPath("$.data[*].goodsName", contains("玫瑰花束 11枝", "玫瑰花束 33枝", "向日葵 3枝")))
                .andExpect(jsonPath("$.data[0].imageUrl").value("https://img.example/rose.png"));

        mvc.perform(get("/api/multiSpec/getShopNotice").param("shopId", "501"))
                .andExpect(jsonPath("$.data.shopNotice").value("鲜花当日达"))
                .andExpect(jsonPath("$.data.cityName").value("杭州"))
                .andExpect(jsonPath("$.data.freeDeliveryThreshold").value(99));
        // The point lies 0.01° of latitude north of the shop, which is about 1.11 km, so the
        // distance is expected between 1.0 and 1.2.
        String near = body(get("/api/multiSpec/getShopConf").param("shopId", "501").param("lon", "120.162").param("lat", "30.268"));
        assertEquals(2, (int) JsonPath.read(near, "$.data.status"));
        double distance = JsonPath.read(near, "$.data.distance");
        assertTrue(distance > 1.0 && distance < 1.2, "about 1.1 km north of the shop: " + distance);
        // The text undefined for longitude and latitude is taken as (0, 0), so the distance comes
        // out above 10000.
        double unknown = JsonPath.read(body(get("/api/multiSpec/getShopConf").param("shopId", "501").param("lon", "undefined").param("lat", "undefined")), "$.data.distance");
        assertTrue(unknown > 10000, "an unknown place is taken as (0, 0): " + unknown);
    }

    @Test
    void directoryTreeAndASkuById() throws Exception {
        mvc.perform(pc(get("/api/directory/findMDirectory")))
                .andExpect(jsonPath("$.data[*].name", contains("鲜花", "绿植")))
                .andExpect(jsonPath("$.data[0].children[*].name", contains("玫瑰", "向日葵")))
                .andExpect(jsonPath("$.data[1].children").isEmpty());
        // This endpoint returns the sku itself at the root of the body, with no code or data
        // wrapper.
        mvc.perform(pc(get("/sku/getById")).param("id", "5003"))
                .andExpect(jsonPath("$.viewId").value("sku-5003")).andExpect(jsonPath("$.name").value("向日葵 3枝"));
    }
}
