/*
 * Exercises two cart APIs through MockMvc with mini-program headers. The first is the /api/cart
 * endpoints, which keep each shop's lines as a JSON array in a Redis hash field named by shop id.
 * The second is the /api/shopping endpoints, which keep per-sku, per-unit counts as strings in a
 * second hash. Before each test, clean deletes every Redis key the tests touch and the pre-sale
 * shop row, then reseeds the session token, so no test inherits cart state. Assertions read both
 * the HTTP responses and the Redis hashes directly, so the key names and field formats written
 * here are part of what is tested.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The shopping cart, kept in Redis per user. Goods come from the product service's stand-ins (stub-data.json,
 * the goods (sku-j6-*) of tenant 1's shops 101 西湖店 and 102 滨江店): sku-j6-01a/01b 鲜奶吐司 (stock 20 and 8, the first
 * also sold by the 箱), sku-j6-02 桂花糕 (no stock), sku-j6-03 限购牛排 (at most 3 a user; user 601 bought 2),
 * sku-j6-04 停产月饼 (out of its life cycle), sku-j6-05 下架蛋挞 (off shelf), sku-j6-06 a drug of shop 102. User 601
 * bought one 全麦 吐司 in the pre-sale activity 60601.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ShoppingCartTest {

    /**
     * The user view id. It is sent as a request header and is also the suffix of each cart key
     * cleared before every test.
     */
    private static final String USER = "6010000001";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void clean() {
        // Deletes the carts of both APIs, a third per-user key and a pre-sale entry, so no test
        // inherits lines, counts or an activity from another.
        redis.delete(List.of("cart:uid:" + USER, "GeeCake_Cart_" + USER, "SHOPPING_CART_SPU_" + USER, "PRE_SALE_ACTIVITY_6001002"));
        // The pre-sale test inserts this row to tie activity 60601 to shop 101. Removing it first
        // keeps the first half of that test, which expects no pre-sale for the shop, from seeing a
        // leftover row.
        jdbc.update("DELETE FROM m_activity_shop WHERE activity_id = 60601");
        // Seeds the token stored under openId open-j6 so that the token header sent by mini
        // matches it.
        redis.opsForValue().set("token_open-j6", "tok-j6");
    }

    /** A request of the signed-in mini-program user 601 of tenant 1. */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        // userViewId carries the same value the cart keys end in, which lets tests inspect the
        // Redis cart belonging to the user of each request.
        return request.header("platform", "mini").header("openId", "open-j6").header("token", "tok-j6")
                .header("userViewId", USER).header("tenantId", "1");
    }

    /**
     * The common case: an update without a separate unit, sent as an empty goodsUnitViewId.
     */
    private ResultActions update(long shopId, String sku, int num) throws Exception {
        return update(shopId, sku, num, "");
    }

    /**
     * num is a signed delta, not the new quantity: positive values add and negative values take
     * off. goodType 1 is used for ordinary goods here, 2 for coupon goods, and 3 is refused as a
     * bad parameter.
     */
    private ResultActions update(long shopId, String sku, int num, String unit) throws Exception {
        return mvc.perform(mini(post("/api/cart/singletonUpdate")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"goodId\":\"" + sku + "\",\"shopId\":" + shopId + ",\"num\":" + num
                        + ",\"goodType\":1,\"nature\":\"\",\"goodsUnitViewId\":\"" + unit + "\"}"));
    }

    /**
     * Sends a mini request and fails the test unless the response code is 200. The body is decoded
     * explicitly as UTF-8 so the Chinese names and messages compare correctly.
     */
    private String body(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(mini(request)).andExpect(jsonPath("$.code").value(200)).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * Returns the cart of one shop as raw JSON for the assertions to read.
     */
    private String shop(long shopId) throws Exception {
        return body(get("/api/cart/shopInfo").param("shopId", String.valueOf(shopId)));
    }

    @Test
    void userAddsChangesListsAndDeletesGoods() throws Exception {
        // Two adds of sku-j6-01a merge into one line, and sku-j6-01b makes a second line, so
        // totalNum is 2 + 1 + 1 = 4.
        update(101, "sku-j6-01a", 2).andExpect(jsonPath("$.code").value(200));
        update(101, "sku-j6-01b", 1).andExpect(jsonPath("$.code").value(200));
        update(101, "sku-j6-01a", 1).andExpect(jsonPath("$.code").value(200));

        String cart = shop(101);
        assertEquals("西湖店", JsonPath.read(cart, "$.data.shopName"));
        assertEquals(330100, (int) JsonPath.read(cart, "$.data.cityId"));
        assertEquals(4, (int) JsonPath.read(cart, "$.data.totalNum"));
        // newest line first, priced and stocked by the product service
        assertEquals(List.of("sku-j6-01b", "sku-j6-01a"), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].goodsId"));
        assertEquals(List.of("鲜奶吐司 全麦", "鲜奶吐司 原味"), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].name"));
        // Counts follow the same newest-first order: 01b has 1, and 01a has 2 + 1 = 3.
        assertEquals(List.of(1, 3), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].num"));
        // Price and stock come per sku: 01b is 20 with stock 8, and 01a is 18 with stock 20.
        assertEquals(List.of(20, 18), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].unitPrice"));
        assertEquals(List.of(8, 20), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].currentStock"));
        assertEquals(List.of(1, 1), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].status"));
        assertEquals(List.of("spu-j6-01", "spu-j6-01"), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].spuViewId"));

        // A delta of -2 takes 01a from 3 to 1. The line stays because it has not reached zero.
        update(101, "sku-j6-01a", -2).andExpect(jsonPath("$.code").value(200));
        assertEquals(List.of(1, 1), JsonPath.read(shop(101), "$.data.cartGoodsExtendList[*].num"));

        // batchDel takes a list of shops, each naming the lines to delete by goods id, nature and
        // unit id.
        body(post("/api/cart/batchDel").contentType(MediaType.APPLICATION_JSON).content(
                "[{\"shopId\":101,\"baseCartGoodsList\":[{\"goodsId\":\"sku-j6-01b\",\"nature\":\"\",\"goodsUnitViewId\":\"\"}]}]"));
        String left = shop(101);
        assertEquals(List.of("sku-j6-01a"), JsonPath.read(left, "$.data.cartGoodsExtendList[*].goodsId"));
        // totalNum drops to the 1 left on sku-j6-01a.
        assertEquals(1, (int) JsonPath.read(left, "$.data.totalNum"));
    }

    @Test
    void addingIsRefusedForGoodsOffShelfMissingOutOfLifeCycleOrOverTheirLimit() throws Exception {
        // An off-shelf sku and a sku that does not exist at all give the same code and message.
        update(101, "sku-j6-05", 1).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("该商品信息不存在或已下架"));
        update(101, "sku-j6-none", 1).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("该商品信息不存在或已下架"));
        // Goods out of their life cycle are refused with a code of their own, 740, rather than
        // 500.
        update(101, "sku-j6-04", 1).andExpect(jsonPath("$.code").value(740))
                .andExpect(jsonPath("$.msg").value("商品生命周期已失效"));
        // goodType 3 is refused as a parameter error, even for a sku that adds without trouble
        // under type 1.
        mvc.perform(mini(post("/api/cart/singletonUpdate")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"goodId\":\"sku-j6-01a\",\"shopId\":101,\"num\":1,\"goodType\":3,\"nature\":\"\",\"goodsUnitViewId\":\"\"}"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("参数错误！"));

        // at most 3 a user: 2 bought before, so one more fits, a second one (counted with the cart's) does not
        update(101, "sku-j6-03", 2).andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("该商品购买已达上限"));
        update(101, "sku-j6-03", 1).andExpect(jsonPath("$.code").value(200));
        update(101, "sku-j6-03", 1).andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("该商品购买已达上限"));

        // Only the one accepted unit is in the cart. None of the refused adds, including those of
        // the earlier goods, left a line behind.
        String cart = shop(101);
        assertEquals(List.of("sku-j6-03"), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].goodsId"));
        assertEquals(1, (int) JsonPath.read(cart, "$.data.totalNum"));
    }

    @Test
    void preSaleOfTheShopPricesTheGoodsAndLimitsWhatAUserTakesInAll() throws Exception {
        // The activity window runs from an hour before to an hour after now, so the pre-sale is
        // live whenever the test runs.
        long now = System.currentTimeMillis();
        // The pre-sale entry is written straight to Redis as JSON: sku-j6-01b at a price of 15
        // with a limit of 2. activityId 60601 is the id that the shop row inserted later refers
        // to.
        redis.opsForValue().set("PRE_SALE_ACTIVITY_6001002", "{\"activityId\":60601,\"skuId\":\"sku-j6-01b\",\"price\":15,\"num\":2,"
                + "\"activityStartTime\":" + (now - 3600_000) + ",\"activityEndTime\":" + (now + 3600_000) + ",\"endTime\":" + (now + 3600_000) + "}");
        // not yet a pre-sale of this shop: full price, no limit
        update(101, "sku-j6-01b", 3).andExpect(jsonPath("$.code").value(200));
        // Three units were accepted despite the limit of 2, and discountPrice stays at the full
        // 20.
        assertEquals(List.of(20), JsonPath.read(shop(101), "$.data.cartGoodsExtendList[*].discountPrice"));
        // Clears shop 101's cart so the limit below counts from an empty line.
        body(post("/api/cart/shopClear").param("shopId", "101"));

        // Ties activity 60601 to shop 101 with activity_type 7, which the cart later reports as
        // promotionType.
        jdbc.update("INSERT INTO m_activity_shop (tenant_id, status, shop_id, activity_id, activity_type) VALUES (1, 1, 101, 60601, 7)");
        update(101, "sku-j6-01b", 1).andExpect(jsonPath("$.code").value(200));
        // The second add is refused: the one unit already bought in activity 60601, the one in the
        // cart and this one make 3, which is above the limit of 2.
        update(101, "sku-j6-01b", 1).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("抱歉，该商品此次限购2份，您此次购买数量已达上限~"));
        String cart = shop(101);
        assertEquals(List.of(1), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].num"));
        // unitPrice stays at the sku's own 20, while discountPrice takes the activity's 15.
        assertEquals(List.of(20), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].unitPrice"));
        assertEquals(List.of(15), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].discountPrice"));
        assertEquals(List.of(7), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].promotionType"));
        assertEquals(List.of(60601), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].promotionId"));
    }

    @Test
    void quantitiesDownToNothingRemoveTheLineAndUnitsAreLinesOfTheirOwn() throws Exception {
        // taking off what is not in an empty cart fails; taking off a line to zero removes it, then the shop
        update(101, "sku-j6-01a", -1).andExpect(jsonPath("$.code").value(500));
        // A line without a unit and a box line of the same sku are kept apart, so the cart holds 1
        // + 2 = 3 units in two lines.
        update(101, "sku-j6-01a", 1);
        update(101, "sku-j6-01a", 2, "unit-j6-box");
        String cart = shop(101);
        // The box line, added last, is listed first. It is priced at 100 per 箱, against 18 per 袋
        // for the base line.
        assertEquals(List.of("unit-j6-box", ""), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].goodsUnitViewId"));
        assertEquals(List.of(100, 18), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].unitPrice"));
        assertEquals(List.of("箱", "袋"), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].baseUnitName"));
        assertEquals(3, (int) JsonPath.read(cart, "$.data.totalNum"));

        // Taking off 5 from a line of 2 succeeds and removes the line. Once the line exists, a
        // delta past zero is not an error.
        update(101, "sku-j6-01a", -5, "unit-j6-box").andExpect(jsonPath("$.code").value(200));
        assertEquals(List.of(""), JsonPath.read(shop(101), "$.data.cartGoodsExtendList[*].goodsUnitViewId"));
        // Removing the last line deletes shop 101's field from the cart hash. shopInfo then
        // returns no data at all rather than an empty cart.
        update(101, "sku-j6-01a", -1).andExpect(jsonPath("$.code").value(200));
        assertFalse(redis.opsForHash().hasKey("cart:uid:" + USER, "101"));
        mvc.perform(mini(get("/api/cart/shopInfo")).param("shopId", "101")).andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void tenantCartSortsShopsByDeliveryWayAndMarksStockOffShelfAndDrugs() throws Exception {
        // These three shop lines, plus the one injected below, give the tenant total.
        update(101, "sku-j6-01a", 2);
        update(101, "sku-j6-02", 1);
        update(102, "sku-j6-06", 3);
        // 下架蛋挞 went off shelf after it was put in the cart
        redis.opsForHash().put("cart:uid:" + USER, "101", redis.opsForHash().get("cart:uid:" + USER, "101").toString()
                .replace("]", ",{\"goodsId\":\"sku-j6-05\",\"goodsType\":1,\"goodsUnitViewId\":\"\",\"nature\":\"\",\"num\":1}]"));

        String all = body(get("/api/cart/tenantInfo"));
        // totalNum counts every line, including the off-shelf and out-of-stock ones: 2 + 1 + 3 + 1
        // = 7.
        assertEquals(7, (int) JsonPath.read(all, "$.data.totalNum"));
        // delivery (1): 吐司; self pick-up (2): the shop-101 goods; logistics (3): the drug of shop 102
        assertEquals(List.of(101), JsonPath.read(all, "$.data.result.1[*].shopId"));
        // Only the sellable sku-j6-01a is listed under delivery. All three shop-101 lines appear
        // under self pick-up, so one line can be listed under more than one delivery way.
        assertEquals(List.of("sku-j6-01a"), JsonPath.read(all, "$.data.result.1[0].cartGoodsExtendList[*].goodsId"));
        // The injected line was appended at the end of the stored array yet is listed first, so
        // the listing reverses the stored order.
        assertEquals(List.of("sku-j6-05", "sku-j6-02", "sku-j6-01a"), JsonPath.read(all, "$.data.result.2[0].cartGoodsExtendList[*].goodsId"));
        // Status tells the lines apart: 4 for the off-shelf line, 2 for the sku with no stock, and
        // 1 for the normal one.
        assertEquals(List.of(4, 2, 1), JsonPath.read(all, "$.data.result.2[0].cartGoodsExtendList[*].status"));
        assertEquals(List.of("滨江店"), JsonPath.read(all, "$.data.result.3[*].shopName"));
        assertEquals(List.of(1), JsonPath.read(all, "$.data.result.3[0].cartGoodsExtendList[*].drugType"));
        // The drug line of shop 102 reports drugType 1 and a stock of 40.
        assertEquals(List.of(40), JsonPath.read(all, "$.data.result.3[0].cartGoodsExtendList[*].currentStock"));

        body(post("/api/cart/shopClear").param("shopId", "101"));
        String rest = body(get("/api/cart/tenantInfo"));
        assertEquals(3, (int) JsonPath.read(rest, "$.data.totalNum"));
        // After shop 101 is cleared, only delivery way "3" remains as a key, so empty ways are
        // left out of result rather than listed empty.
        assertEquals(List.of("3"), List.copyOf(JsonPath.<Map<String, Object>>read(rest, "$.data.result").keySet()));

        body(post("/api/cart/tenantClear"));
        // tenantClear empties every shop. totalNum then reads 0 rather than data being absent.
        assertEquals(0, (int) JsonPath.read(body(get("/api/cart/tenantInfo")), "$.data.totalNum"));
    }

    @Test
    void shopCartOfTheSkuPagesKeepsCountsAndDropsGoodsGoneOffShelf() throws Exception {
        // operation is a delta here too: +2 then -1 on the base unit, and +1 on the box unit,
        // leave one of each.
        body(post("/api/shopping/goodsCart/add").param("spuViewIdOrSkuViewId", "sku-j6-01a").param("operation", "2").param("spuOrSkuType", "2"));
        body(post("/api/shopping/goodsCart/add").param("spuViewIdOrSkuViewId", "sku-j6-01a").param("operation", "-1").param("spuOrSkuType", "2"));
        String added = body(post("/api/shopping/goodsCart/add").param("spuViewIdOrSkuViewId", "sku-j6-01a")
                .param("goodsUnitViewId", "unit-j6-box").param("operation", "1").param("spuOrSkuType", "2"));
        // Hash fields are the sku id, then an underscore and the unit id when a unit is given,
        // then a trailing space. Values are counts stored as strings.
        assertEquals(Map.of("sku-j6-01a ", "1", "sku-j6-01a_unit-j6-box ", "1"), JsonPath.read(added, "$.data"));
        // Without an operation parameter, the off-shelf sku still gets 500 and the
        // out-of-life-cycle sku 740, the same codes as the other cart API.
        mvc.perform(mini(post("/api/shopping/goodsCart/add")).param("spuViewIdOrSkuViewId", "sku-j6-05").param("spuOrSkuType", "2"))
                .andExpect(jsonPath("$.code").value(500));
        mvc.perform(mini(post("/api/shopping/goodsCart/add")).param("spuViewIdOrSkuViewId", "sku-j6-04").param("spuOrSkuType", "2"))
                .andExpect(jsonPath("$.code").value(740));

        // goods put in before they went off shelf, and lines counted down to 0, are dropped from the cart
        redis.opsForHash().put("GeeCake_Cart_" + USER, "sku-j6-05 ", "2");
        redis.opsForHash().put("GeeCake_Cart_" + USER, "sku-j6-01b ", "0");
        // Reading the list also rewrites the hash: the check of the entries below shows both
        // directly written fields gone.
        String cart = body(get("/api/shopping/getCartList/v2").param("tenantId", "1").param("shopId", "101"));
        assertEquals(2, (int) JsonPath.read(cart, "$.data.totalNum"));
        // There is one entity per hash field, so the same sku appears twice, once per unit, each
        // with the sku's stock of 20.
        assertEquals(List.of("sku-j6-01a", "sku-j6-01a"), JsonPath.read(cart, "$.data.goodsEntities[*].mskuForCartGoods.skuViewId"));
        assertEquals(List.of(18), JsonPath.read(cart, "$.data.goodsEntities[?(@.mskuForCartGoods.baseUnitName == '袋')].mskuForCartGoods.salePrice"));
        assertEquals(List.of(100), JsonPath.read(cart, "$.data.goodsEntities[?(@.mskuForCartGoods.baseUnitName == '箱')].mskuForCartGoods.salePrice"));
        assertEquals(List.of(20, 20), JsonPath.read(cart, "$.data.goodsEntities[*].mskuForCartGoods.currntStock"));
        assertEquals(Map.of("sku-j6-01a ", "1", "sku-j6-01a_unit-j6-box ", "1"), redis.opsForHash().entries("GeeCake_Cart_" + USER));

        // Deleting by goods id removes only the field without a unit. The box field of the same
        // sku stays.
        body(get("/api/shopping/goodsCart/batchDeleteGoodsCarts").param("goodsId", "sku-j6-01a"));
        assertEquals(Map.of("sku-j6-01a_unit-j6-box ", "1"), redis.opsForHash().entries("GeeCake_Cart_" + USER));
        // delCart empties this user's hash, and the list then reports a total of 0.
        body(get("/api/shopping/delCart"));
        assertEquals(0, (int) JsonPath.read(body(get("/api/shopping/getCartList/v2").param("tenantId", "1").param("shopId", "101")), "$.data.totalNum"));
    }

    @Test
    void couponGoodsGoIntoTheCartWithinTheirLimitOfTwoAUser() throws Exception {
        // Coupon goods use goodType 2 and ids of their own. %d is the quantity filled in for each
        // request.
        String couponGoods = "{\"goodId\":\"cg-j10-1\",\"shopId\":101,\"num\":%d,\"goodType\":2,\"nature\":\"\",\"goodsUnitViewId\":\"\"}";
        mvc.perform(mini(post("/api/cart/singletonUpdate")).contentType(MediaType.APPLICATION_JSON).content(String.format(couponGoods, 2)))
                .andExpect(jsonPath("$.code").value(200));
        // Two coupon units go in under the coupon's own name, at 25 each.
        String cart = shop(101);
        assertEquals(List.of("拿铁双杯券"), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].name"));
        assertEquals(List.of(2), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].num"));
        assertEquals(List.of(25), JsonPath.read(cart, "$.data.cartGoodsExtendList[*].unitPrice"));
        // A third unit breaks the limit of two per user.
        mvc.perform(mini(post("/api/cart/singletonUpdate")).contentType(MediaType.APPLICATION_JSON).content(String.format(couponGoods, 1)))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("该商品购买已达上限"));
        // An unknown coupon id fails with a message that begins with the id itself.
        mvc.perform(mini(post("/api/cart/singletonUpdate")).contentType(MediaType.APPLICATION_JSON)
                        .content(String.format(couponGoods, 1).replace("cg-j10-1", "cg-j10-2")))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("cg-j10-2对应券商品不存在或已下架"));
    }
}
