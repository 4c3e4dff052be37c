/*
 * Drives the coupon features end to end through MockMvc against a server listening on a free port.
 * It covers a signed-in mini-program user's coupon list, usable coupons, detail, giving and shop
 * lookup; coupon goods of a shop with their detail, shelf state and unused codes; a recharge that
 * gifts coupons; the price rules of TerminationCouponService called directly; and the expiry push
 * read from the RabbitMQ queue. Each mini-program call goes through mini, whose headers match the
 * token signedIn writes to Redis before every test. Paying tests find the order the server sent to
 * PayCentreStub and post back a signed paid notification.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.functional.server.couponPushRecord.CouponPushRecordService;
import com.jayway.jsonpath.JsonPath;
import com.sellario.domain.MCoupon;
import com.sellario.factory.TerminationCouponService;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.server.listener.rabbitmq.CouponPushToWeixinListener;
import com.sellario.stubs.pay.PayCentreStub;
import com.sellario.util.SignUtil;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * A user's coupons (functional service's stand-in over stub-data.json, tenant 8914), the coupon price
 * strategies behind TerminationCouponService, and the coupon-expiry push to WeChat from
 * coupon_push_to_weixin_queue_name (WeChat stand-in at wx.api-host).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class CouponsTest {

    /**
     * Runs before the Spring context starts; RealServer.onFreePort registers the port properties,
     * and DEFINED_PORT makes the embedded server listen on that configured port rather than a
     * random one.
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

    @Autowired
    private RabbitTemplate rabbit;

    @Autowired
    private TerminationCouponService terminationCouponService;

    @Autowired
    private CouponPushToWeixinListener listener;

    @Autowired
    private PayCentreStub payCentre;

    /**
     * Injected as a Dubbo consumer rather than a Spring bean, so the push tests read each record's
     * flag through the service interface after the listener has acted.
     */
    @DubboReference
    private CouponPushRecordService couponPushRecordService;

    /**
     * Runs before every test. It stores the token that mini presents under the key
     * token_open-j10-01, then replaces tenant 8914's WeChat config; the delete matches by tenant
     * or by app id, so a rerun never finds a second wx-j10-mini row.
     */
    @BeforeEach
    void signedIn() {
        redis.opsForValue().set("token_open-j10-01", "tk-j10");
        jdbc.update("DELETE FROM wx_config WHERE tenant_id = 8914 OR app_id = 'wx-j10-mini'");
        jdbc.update("INSERT INTO wx_config (tenant_id, app_id, secret, type) VALUES (8914, 'wx-j10-mini', 'wx-j10-secret', 'JSON')");
    }

    /**
     * Adds the mini-program identity headers. The openId and token must match the Redis entry
     * written in signedIn, and tenantId 8914 selects the tenant whose data the assertions expect.
     */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        return request.header("platform", "mini").header("openId", "open-j10-01").header("token", "tk-j10").header("tenantId", "8914");
    }

    /**
     * Performs the request with no status expectation and returns the body decoded as UTF-8, so
     * the Chinese text in the JSON compares correctly; the tests then check the code field in the
     * body instead of the HTTP status.
     */
    private String call(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void userListsCouponsPicksOneForAnOrderAndPaysThePriceItsRuleGives() throws Exception {
        // Page 1 of size 2 over three status-1 coupons: a total of 3 gives 2 pages (3 / 2 rounded
        // up), and the first page holds uc-j10-1 and uc-j10-2 in that order.
        String page = call(mini(get("/api/usercoupon/userCouponList")).param("phone", "13800001001").param("status", "1")
                .param("pageIndex", "1").param("pageSize", "2"));
        assertEquals(200, (int) JsonPath.read(page, "$.code"));
        assertEquals(3, (int) JsonPath.read(page, "$.data.total"));
        assertEquals(2, (int) JsonPath.read(page, "$.data.pages"));
        assertEquals(List.of("uc-j10-1", "uc-j10-2"), JsonPath.read(page, "$.data.data[*].viewId"));

        // At a total price of 40 with flag 1, only uc-j10-2 comes back as usable.
        String useful = call(mini(post("/api/usercoupon/useful")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"phone\":\"13800001001\",\"totalPrice\":40,\"flag\":1}"));
        assertEquals(List.of("uc-j10-2"), JsonPath.read(useful, "$.data[*].viewId"));

        // Full-reduction coupon with threshold 50 and reduction 10. A price of 60 gives 50, while
        // 40 is under the threshold and stays 40; the delivery fee of 5 is passed but appears in
        // neither expected result.
        MCoupon coupon = coupon(1, 1, 1);
        coupon.setFull(new BigDecimal("50"));
        coupon.setReduction(new BigDecimal("10"));
        assertEquals(0, new BigDecimal("50").compareTo(terminationCouponService.finalPrice(coupon, goods(), new BigDecimal("60"), new BigDecimal("5"))));
        assertEquals(0, new BigDecimal("40").compareTo(terminationCouponService.finalPrice(coupon, goods(), new BigDecimal("40"), new BigDecimal("5"))));
    }

    @Test
    void couponDetailAndGivingToAnotherMember() throws Exception {
        // The detail of uc-j10-1 carries its name and type 1; the give-info lookup of uc-none
        // finds nothing and answers code 500.
        String detail = call(mini(get("/api/usercoupon/getUserCouponInfo")).param("mUserCouponViewId", "uc-j10-1"));
        assertEquals("满50减10", JsonPath.read(detail, "$.data.couponName"));
        assertEquals(1, (int) JsonPath.read(detail, "$.data.type"));
        assertEquals(500, (int) JsonPath.read(call(mini(get("/api/usercoupon/getGiveUserCouponInfo")).param("mUserCouponViewId", "uc-none")), "$.code"));

        // Giving is refused with 500 for uc-j10-3, and for a phone that has no member. It is then
        // accepted for uc-j10-4 to 13800001002, whose status-1 list afterwards holds exactly that
        // coupon.
        String used = call(mini(get("/api/usercoupon/giveUserCoupon")).param("phone", "13800001002").param("mUserCouponViewId", "uc-j10-3"));
        assertEquals(500, (int) JsonPath.read(used, "$.code"));
        String stranger = call(mini(get("/api/usercoupon/giveUserCoupon")).param("phone", "13800009999").param("mUserCouponViewId", "uc-j10-4"));
        assertEquals(500, (int) JsonPath.read(stranger, "$.code"));
        String given = call(mini(get("/api/usercoupon/giveUserCoupon")).param("phone", "13800001002").param("mUserCouponViewId", "uc-j10-4"));
        assertEquals(200, (int) JsonPath.read(given, "$.code"));
        String theirs = call(mini(get("/api/usercoupon/userCouponList")).param("phone", "13800001002").param("status", "1")
                .param("pageIndex", "1").param("pageSize", "10"));
        assertEquals(List.of("uc-j10-4"), JsonPath.read(theirs, "$.data.data[*].viewId"));
    }

    @Test
    void couponGoodsOfAShopTheirDetailsShelfAndUnusedCodes() throws Exception {
        // No mini-program headers are needed here; the tenantId header alone scopes the shop
        // listing. Shop 101 has one coupon good, with 60 available.
        String shop = call(get("/coupon/goods/getMCouponGoodsInfo").header("tenantId", "8914").param("shopId", "101"));
        assertEquals(List.of("cg-j10-1"), JsonPath.read(shop, "$.data[*].spuViewId"));
        assertEquals(60, (int) JsonPath.read(shop, "$.data[0].availableCount"));

        String detail = call(get("/coupon/goods/getCouponGoodsDetails").param("spuViewId", "cg-j10-1"));
        assertEquals("拿铁双杯券", JsonPath.read(detail, "$.data.name"));
        assertEquals(500, (int) JsonPath.read(call(get("/coupon/goods/getCouponGoodsDetails").param("spuViewId", "cg-none")), "$.code"));
        // The batch skips the unknown cg-none and returns the rest in request order; cg-j10-2
        // reports 0 available, and the shelf check below answers false for it and true for
        // cg-j10-1.
        String batch = call(post("/coupon/goods/batchCouponGoodsDetails").contentType(MediaType.APPLICATION_JSON)
                .content("[\"cg-j10-2\",\"cg-none\",\"cg-j10-3\"]"));
        assertEquals(List.of("蛋糕代金券", "早餐套餐券"), JsonPath.read(batch, "$.data[*].name"));
        assertEquals(List.of(0, 30), JsonPath.read(batch, "$.data[*].availableCount"));

        mvc.perform(get("/coupon/goods/validateCouPonGoodsIsShelf").param("spuViewId", "cg-j10-2")).andExpect(jsonPath("$.data").value(false));
        mvc.perform(get("/coupon/goods/validateCouPonGoodsIsShelf").param("spuViewId", "cg-j10-1")).andExpect(jsonPath("$.data").value(true));
        // Order ord-j10-1 still has the codes J10A002 and J10A003 unused for cg-j10-1.
        String unused = call(get("/coupon/goods/unUseNum").param("orderViewId", "ord-j10-1").param("spuViewId", "cg-j10-1"));
        assertEquals(List.of("J10A002", "J10A003"), JsonPath.read(unused, "$.data"));
    }

    @Test
    void aCouponIsTakenAtTheShopsOfItsTenantNearestFirst() throws Exception {
        // The shops of the coupon's tenant come back sorted by distance from latitude 30.29,
        // longitude 120.12. An unknown user coupon answers 500 instead of an empty list.
        String shops = call(mini(get("/api/usercoupon/getCouponPoiList")).param("userCouponViewId", "uc-j10-1")
                .param("latitude", "30.29").param("longitude", "120.12"));
        assertEquals(List.of("J10券店城西", "J10券店湖滨"), JsonPath.read(shops, "$.data[*].shopName"));
        assertEquals(500, (int) JsonPath.read(call(mini(get("/api/usercoupon/getCouponPoiList")).param("userCouponViewId", "uc-none")
                .param("latitude", "30.29").param("longitude", "120.12")), "$.code"));
    }

    /** A stored-value card of user 1011 (J10充值送券, 13800001011) whose recharge of 100 gives two 满50减10券 (9001). */
    private void cardWithACouponGift() {
        // Each insert is preceded by a delete, so the test can rerun on the same database. User
        // 1011's card, modification and gift-card rows are cleared, so the wallet starts at 0.
        jdbc.update("DELETE FROM m_card_config WHERE id = 1011");
        jdbc.update("INSERT INTO m_card_config (id, tenant_id, view_id, card_name) VALUES (1011, 1, 'vip-type-1011', '储值卡')");
        jdbc.update("DELETE FROM m_user_card_account WHERE user_id = 1011");
        jdbc.update("DELETE FROM m_card_account_modify WHERE user_id = 1011");
        jdbc.update("DELETE FROM m_giftcard_account WHERE user_id = 1011");
        jdbc.update("INSERT INTO m_user_card_account (tenant_id, user_id, card_no, vip_type_id, account, pay_amount, give_amount, "
                + "card_type, cardholder) VALUES (1, 1011, 'J10-1011', 1011, 0, 0, 0, 1, '持卡人')");
        // Activity amounts are deleted through their activity ids first, because the subquery
        // needs the m_activity rows that are removed afterwards.
        jdbc.update("DELETE FROM m_activity_amount WHERE activity_id IN (SELECT id FROM m_activity WHERE vip_type_id = '1011')");
        jdbc.update("DELETE FROM m_activity_amount_record WHERE user_id = 1011");
        jdbc.update("DELETE FROM m_activity WHERE vip_type_id = '1011'");
        jdbc.update("INSERT INTO m_activity (tenant_id, type, status, vip_type_id, name, `desc`, roles) VALUES (1, 4, 1, '1011', '充值送券', "
                + "'充值协议', '{\"isOpen\":1,\"maxCoupon\":5,\"giftRules\":[]}')");
        // The amount rule points at the activity just inserted, found again by vip_type_id. Its
        // JSON gives coupon 9001 twice for a recharge of 100.
        jdbc.update("INSERT INTO m_activity_amount (tenant_id, status, activity_id, amount) VALUES (1, 1, ?, "
                + "'[{\"recharge\":100,\"giveType\":2,\"couponId\":9001,\"couponTotal\":2}]')",
                jdbc.queryForObject("SELECT id FROM m_activity WHERE vip_type_id = '1011'", Long.class));
        // The token lets user1011's headers pass sign-in. RECHARGE_AMOUNT_1011 is deleted because
        // the test waits for that key to appear after the recharge.
        redis.opsForValue().set("token_open-1011", "tok-1011");
        redis.delete("RECHARGE_AMOUNT_1011");
    }

    /**
     * Same identity headers as mini, but for open-1011 under tenant 1, matching the token written
     * in cardWithACouponGift.
     */
    private MockHttpServletRequestBuilder user1011(MockHttpServletRequestBuilder request) {
        return request.header("platform", "mini").header("openId", "open-1011").header("token", "tok-1011").header("tenantId", "1");
    }

    @Test
    void aRechargeWithACouponGiftCreditsTheWalletAndGivesTheCoupons() throws Exception {
        cardWithACouponGift();
        // The recharge answers 200. The loop then waits at most 100 × 50 ms = 5 s for
        // RECHARGE_AMOUNT_1011 in Redis and carries on even if the key never appears.
        mvc.perform(user1011(post("/user/recharge")).param("userId", "1011").param("money", "100").param("cardNo", "J10-1011")
                .param("vipType", "1011")).andExpect(jsonPath("$.code").value(200));
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(redis.hasKey("RECHARGE_AMOUNT_1011")); i++) {
            Thread.sleep(50);
        }
        // reduce keeps the last pay order sent for open-1011, so the notification answers the
        // newest recharge, not an older one held by PayCentreStub.
        RequestCreateOrderVo order = payCentre.orders().stream().filter(o -> "open-1011".equals(o.getUserSign()))
                .reduce((first, second) -> second).orElseThrow();
        // The paid notification is signed with the deposit merchant key, and the server must
        // answer errCode "0".
        String answer = call(post("/user/payNotify").contentType(MediaType.APPLICATION_JSON)
                .content(RealServer.paidNotification(order, "D" + order.getOutTradeNo(), "sellario-deposit-key-1")));
        assertEquals("0", JsonPath.read(answer, "$.errCode"));

        // The wallet is compared with compareTo, so 100 and 100.00 count as equal. The coupon list
        // then holds two 满50减10券, matching couponTotal 2 in the rule.
        String wallet = call(user1011(post("/user/account")).param("userId", "1011").param("cardNo", "J10-1011"));
        assertEquals(0, new BigDecimal("100").compareTo(new BigDecimal(JsonPath.read(wallet, "$.data.account").toString())));
        String coupons = call(user1011(get("/api/usercoupon/userCouponList")).param("phone", "13800001011").param("status", "1")
                .param("pageIndex", "1").param("pageSize", "10"));
        assertEquals(List.of("满50减10券", "满50减10券"), JsonPath.read(coupons, "$.data.data[*].couponName"));
    }

    @Test
    void fullReductionDiscountAndExchangeRules() {
        // Links coupons 91001 and 91002 to shop 101; below they get these ids with applyToShop 2
        // and 3 respectively.
        jdbc.update("DELETE FROM m_coupon_shop WHERE m_coupon_id IN (91001, 91002)");
        jdbc.update("INSERT INTO m_coupon_shop (m_coupon_id, shop_id) VALUES (91001, 101), (91002, 101)");
        BigDecimal delivery = new BigDecimal("5");

        // With no threshold set and a reduction of 10 on a price of 8, the result equals the
        // delivery fee of 5.
        MCoupon full = coupon(1, 1, 1);
        full.setReduction(new BigDecimal("10"));
        assertEquals(0, delivery.compareTo(terminationCouponService.finalPrice(full, goods(), new BigDecimal("8"), delivery)));
        // Both coupons are linked to shop 101. With applyToShop 2 and id 91001, 60 becomes 50;
        // with applyToShop 3 and id 91002, 60 stays 60.
        MCoupon inShop = coupon(1, 2, 1);
        inShop.setId(91001L);
        inShop.setReduction(new BigDecimal("10"));
        assertEquals(0, new BigDecimal("50").compareTo(terminationCouponService.finalPrice(inShop, goods(), new BigDecimal("60"), delivery)));
        MCoupon shopExcluded = coupon(1, 3, 1);
        shopExcluded.setId(91002L);
        shopExcluded.setReduction(new BigDecimal("10"));
        assertEquals(0, new BigDecimal("60").compareTo(terminationCouponService.finalPrice(shopExcluded, goods(), new BigDecimal("60"), delivery)));

        // Discount 8 with applyToShop 1 on 100: 100 × 0.8 = 80, plus delivery 5 gives 85.
        MCoupon discount = coupon(2, 1, 1);
        discount.setDiscount(new BigDecimal("8"));
        assertEquals(0, new BigDecimal("85").compareTo(terminationCouponService.finalPrice(discount, goods(), new BigDecimal("100"), delivery)));
        MCoupon shopDiscount = coupon(2, 2, 1);
        shopDiscount.setId(91001L);
        shopDiscount.setDiscount(new BigDecimal("8"));
        // 2 x 20 at 20% off takes 8 off 40, plus delivery
        assertEquals(0, new BigDecimal("37").compareTo(terminationCouponService.finalPrice(shopDiscount, goods(), new BigDecimal("40"), delivery)));

        // On a price of 40, type 3 leaves only the delivery fee of 5, and type 9 gives 0.
        assertEquals(0, delivery.compareTo(terminationCouponService.finalPrice(coupon(3, 1, 1), goods(), new BigDecimal("40"), delivery)));
        assertEquals(0, BigDecimal.ZERO.compareTo(terminationCouponService.finalPrice(coupon(9, 1, 1), goods(), new BigDecimal("40"), delivery)));
    }

    @Test
    void expiringCouponsArePushedToWeChatAndMarkedDone() throws Exception {
        // the broker may be shared with other test JVMs, whose listeners can take a message: publish again until seen
        for (int i = 0; i < 100 && couponPushRecordService.getById(10101L).getFlag() != 2; i++) {
            // Publishes on every tenth pass, so about once a second and at most ten times within
            // the loop's 10 s. The loop stops as soon as record 10101 shows flag 2.
            if (i % 10 == 0) {
                rabbit.convertAndSend("coupon_push_to_weixin_queue_name", "{\"id\":10101,\"tenantId\":8914,\"userPhone\":\"13800001001\","
                        + "\"couponViewId\":\"cp-j10-full\",\"couponType\":1,\"couponNum\":2,\"expiresTime\":\"2099-12-31 23:59:59\"}");
            }
            Thread.sleep(100);
        }
        assertEquals(2, couponPushRecordService.getById(10101L).getFlag());
    }

    @Test
    void aFailedPushIsDoneOnlyOnceTheCouponsHaveExpired() {
        // 13800001002 has no WeChat identity, so WeChat is not reached
        listener.couponPushToWeixinListener("{\"id\":10102,\"tenantId\":8914,\"userPhone\":\"13800001002\",\"couponViewId\":\"cp-j10-full\","
                + "\"couponType\":1,\"couponNum\":1,\"expiresTime\":\"2000-01-01 00:00:00\"}");
        listener.couponPushToWeixinListener("{\"id\":10103,\"tenantId\":8914,\"userPhone\":\"13800001002\",\"couponViewId\":\"cp-j10-full\","
                + "\"couponType\":1,\"couponNum\":1,\"expiresTime\":\"2099-12-31 23:59:59\"}");
        // Both listener calls ran synchronously on this thread. The record with a past expiry ends
        // with flag 2, and the one with a future expiry keeps flag 1.
        assertEquals(2, couponPushRecordService.getById(10102L).getFlag());
        assertEquals(1, couponPushRecordService.getById(10103L).getFlag());
    }

    /**
     * Builds a coupon with the default id 91000 and the given type and scope flags. Callers set
     * 91001 or 91002 where the shop links inserted in the rules test must apply.
     */
    private static MCoupon coupon(int type, int applyToShop, int applyToGoods) {
        MCoupon coupon = new MCoupon();
        coupon.setId(91000L);
        coupon.setType(type);
        coupon.setApplyToShop(applyToShop);
        coupon.setApplyToGoods(applyToGoods);
        return coupon;
    }

    /**
     * One goods line of 2 units at 20, so the goods total is 40; the shop-scoped discount case
     * works from this 40.
     */
    private static List<GoodsVo> goods() {
        GoodsVo goods = new GoodsVo();
        goods.setSpuId("spu-1001");
        goods.setGoodsId("sku-j10");
        goods.setDiscountPrice(new BigDecimal("20"));
        goods.setNum(new BigDecimal("2"));
        return List.of(goods);
    }

    /**
     * J10券用户 buys two 拿铁双杯券 (cg-j10-1, 25 each) near 城西 and pays through the pay centre (merchant
     * sellario-j10-order); the order gets two codes: one is written off at a shop (not twice), the other refunded, the
     * refund finished by the pay centre's signed notification.
     */
    @Test
    void aCouponGoodsOrderShowsItsCodesAndShopsIsWrittenOffAndRefunded() throws Exception {
        // Places a two-unit order of cg-j10-1 at shop 8901 for 50 and prepares payment with pay
        // code 5 for the full 50. It then reads the pay scheme's view id, which is the outTradeNo
        // of the order PayCentreStub received.
        String placed = call(mini(post("/api/order/insertOrders")).header("userViewId", "10010001").contentType(MediaType.APPLICATION_JSON)
                .content("{\"shopId\":8901,\"channelId\":18,\"type\":1,\"orderGoodsType\":1,\"deliveryType\":2,\"orderFrom\":1,"
                        + "\"lat\":\"30.29\",\"lon\":\"120.12\",\"payPrice\":50,\"goodsVoList\":[{\"goodsId\":\"cg-j10-1\",\"num\":2,\"goodsType\":2}]}"));
        String viewId = JsonPath.read(placed, "$.data");
        call(mini(post("/api/order/preparePay")).header("userViewId", "10010001").contentType(MediaType.APPLICATION_JSON)
                .content("{\"orderViewId\":\"" + viewId + "\",\"paySchemeList\":[{\"payCode\":5,\"price\":50}]}"));
        String payViewId = JsonPath.read(call(mini(get("/api/order/getPaySchemeListByOrderViewId")).param("orderViewId", viewId)), "$.data[0].viewId");
        RequestCreateOrderVo payOrder = payCentre.orders().stream().filter(o -> payViewId.equals(o.getOutTradeNo())).findFirst().orElseThrow();
        // The paid notification is signed with the order merchant's key, and the server must
        // answer errCode "0".
        assertEquals("0", JsonPath.read(call(post("/pay_notify/success").contentType(MediaType.APPLICATION_JSON)
                .content(RealServer.paidNotification(payOrder, "D" + payViewId, "sellario-j10-order-key"))), "$.errCode"));

        // After payment both codes have status 0, and the order's shops list J10券店城西 before
        // J10券店湖滨.
        String detail = call(get("/coupon/goods/getCouponOrderDetail").param("orderViewId", viewId));
        assertEquals(List.of(0, 0), JsonPath.read(detail, "$.data.couponCodeList[*].status"));
        List<String> codes = JsonPath.read(detail, "$.data.couponCodeList[*].code");
        String shops = call(get("/coupon/goods/getShopDistanceList").param("orderViewId", viewId).param("spuViewId", "cg-j10-1"));
        assertEquals(List.of("J10券店城西", "J10券店湖滨"), JsonPath.read(shops, "$.data[*].name"));

        // The same write-off is sent twice at shop 8902. The first returns the written-off code;
        // the second returns the message that this code cannot be written off.
        MockHttpServletRequestBuilder writeOff = post("/coupon/goods/couponWrite/offOrder").param("orderViewId", viewId)
                .param("spuViewId", "cg-j10-1").param("couponCodeList", codes.get(0)).param("shopId", "8902");
        assertEquals(List.of(codes.get(0)), JsonPath.read(call(writeOff), "$.data"));
        assertEquals("券码" + codes.get(0) + "不可核销", JsonPath.read(call(writeOff), "$.msg"));

        // With an empty couponCode, the refund call answers 200, and its data is the refund
        // number. That number becomes outRefundNo and is prefixed to form dealTradeNo and refundNo
        // in the notification.
        String refund = call(get("/coupon/goods/refundPay").param("orderViewId", viewId).param("spuViewId", "cg-j10-1").param("couponCode", ""));
        assertEquals(200, (int) JsonPath.read(refund, "$.code"));
        ResponseRefundNotifyRestVo refunded = new ResponseRefundNotifyRestVo();
        refunded.setMchCode("sellario-j10-order");
        refunded.setOutTradeNo(payViewId);
        refunded.setDealTradeNo("DR" + JsonPath.read(refund, "$.data"));
        refunded.setOutRefundNo(JsonPath.read(refund, "$.data"));
        refunded.setRefundNo("R" + JsonPath.read(refund, "$.data"));
        // The sign is computed from the fields already set, using the order merchant's key, so it
        // has to be set after them.
        refunded.setSign(SignUtil.createSign(SignUtil.getKeyAndValue(refunded), "sellario-j10-order-key"));
        assertEquals("0", JsonPath.read(call(post("/pay_notify/refund").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(refunded))), "$.errCode"));
        // After the refund notification the codes show statuses 1 and 2 and the order status is
        // 700. There is one refund with status 10 and a price of 25, and no unused codes remain.
        detail = call(get("/coupon/goods/getCouponOrderDetail").param("orderViewId", viewId));
        assertEquals(List.of(1, 2), JsonPath.read(detail, "$.data.couponCodeList[*].status"));
        assertEquals(700, (int) JsonPath.read(detail, "$.data.order.status"));
        assertEquals(List.of(10), JsonPath.read(detail, "$.data.refundList[*].status"));
        assertEquals(List.of(25), JsonPath.read(detail, "$.data.refundList[*].refundPrice"));
        assertEquals(List.of(), JsonPath.read(call(get("/coupon/goods/unUseNum").param("orderViewId", viewId).param("spuViewId", "cg-j10-1")), "$.data"));
    }
}
