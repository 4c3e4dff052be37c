/*
 * Drives the points-mall endpoints through MockMvc as a signed-in mini-program user of tenant 1
 * and checks the results against seeded data: rules, categories, goods, a points balance, the
 * points ledger and the exchange orders. Every request goes through mini(), which adds the
 * identity headers. signIn() runs before each test and stores the token that those headers name.
 * Only reads and eligibility checks are made, so the seeded balance and orders are the same in
 * every test.
 */
package com.sellario.server;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The integral mall as the mini-program calls it. Rules, categories, goods, points accounts and records, and
 * the exchange orders come from the functional and order services' stand-ins (stub-data.json, tenant 1: user
 * 13800000001 holds 1000 - 300 = 700 points and exchanged three 10元优惠券 in order io-1).
 */
@SpringBootTest
@AutoConfigureMockMvc
class IntegralMallTest {

    /**
     * Phone of the seeded user whose balance covers ig-1 but not ig-2, as the checkUserPoints
     * expectations below require.
     */
    private static final String RICH = "13800000001";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    @BeforeEach
    void signIn() {
        // The key joins the prefix token_ with the openId header, and its value equals the token
        // header that mini() sends, so each request's headers find a matching stored session.
        redis.opsForValue().set("token_open-j15", "tok-j15");
    }

    /**
     * Adds the headers to the given builder and returns that same builder, so callers keep
     * chaining params, body and content type; tenantId 1 selects the seeded tenant.
     */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request) {
        return request.header("platform", "mini").header("openId", "open-j15").header("token", "tok-j15").header("tenantId", "1");
    }

    @Test
    void userBrowsesTheMallSeesPointsRecordsAndExchangeOrders() throws Exception {
        // The rule list is fetched by POST, and its tenant name and points-per-unit value come
        // from tenant 1's rules.
        mvc.perform(mini(post("/integral/getIntegralRuleList")))
                .andExpect(jsonPath("$.data.tenantName").value("示例商城"))
                .andExpect(jsonPath("$.data.giveIntegralNum").value(1));
        // Exactly two categories are expected, and order matters because only the first one's name
        // is checked.
        mvc.perform(mini(get("/integral/getCategory")))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].name").value("优惠券"));
        // inventoryNum and stock are separate fields with different values, 500 and 10, so each is
        // asserted on its own.
        mvc.perform(mini(get("/integral/getIntegralGoodsDetails")).param("viewId", "ig-1"))
                .andExpect(jsonPath("$.data.name").value("保温杯"))
                .andExpect(jsonPath("$.data.inventoryNum").value(500))
                .andExpect(jsonPath("$.data.stock").value(10));
        mvc.perform(mini(get("/integral/getSaveUserIntegralGoods")).param("phone", RICH))
                .andExpect(jsonPath("$.data.integralNum").value(700));
        // An affordable exchange answers both code 200 and data true, not only a true flag.
        mvc.perform(mini(post("/integral/checkUserPoints")).param("phone", RICH).param("goodsViewId", "ig-1"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(true));
        // The ledger takes a JSON body rather than params. With pageSize 1 and total 2 the page
        // count is ceil(2 / 1) = 2, and the -300 debit tied to order io-1 comes first on page one.
        mvc.perform(mini(post("/integral/integralRecords")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phone\":\"" + RICH + "\",\"pageNum\":1,\"pageSize\":1}"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.pages").value(2))
                .andExpect(jsonPath("$.data.data[0].integralNum").value(-300))
                .andExpect(jsonPath("$.data.data[0].orderViewId").value("io-1"));
        // This list pages with pageNo rather than the ledger's pageNum and also takes tenantId as
        // a param; the 300 points paid matches the -300 ledger entry.
        mvc.perform(mini(get("/integral/getOrderList")).param("phone", RICH).param("tenantId", "1").param("type", "0")
                        .param("pageNo", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.pageData[0].viewId").value("io-1"))
                .andExpect(jsonPath("$.data.pageData[0].payIntegralNum").value(300));
        // The detail splits into order and goodsList, and the one line's total of 300 equals the
        // order's payIntegralNum.
        mvc.perform(mini(post("/integral/getOrderDetail")).param("orderViewId", "io-1"))
                .andExpect(jsonPath("$.data.order.payIntegralNum").value(300))
                .andExpect(jsonPath("$.data.goodsList[0].goodsId").value("ig-3"))
                .andExpect(jsonPath("$.data.goodsList[0].totalIntegralNum").value(300));
    }

    @Test
    void aNewUserGetsOneEmptyAccountAndCannotExchange() throws Exception {
        // The lookup runs twice for an unseeded phone, and both calls must answer code 200 with a
        // zero balance, so repeating it neither fails nor changes the balance.
        for (int i = 0; i < 2; i++) {
            mvc.perform(mini(get("/integral/getSaveUserIntegralGoods")).param("phone", "13800000002"))
                    .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.integralNum").value(0));
        }
        // A zero balance is refused with code 500, the refusal message and data false together.
        mvc.perform(mini(post("/integral/checkUserPoints")).param("phone", "13800000002").param("goodsViewId", "ig-1"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("积分不足"))
                .andExpect(jsonPath("$.data").value(false));
        // This phone was never looked up, so it gets the missing-account message, while
        // 13800000002, looked up above, gets the insufficient-points message.
        mvc.perform(mini(post("/integral/checkUserPoints")).param("phone", "13900000000").param("goodsViewId", "ig-1"))
                .andExpect(jsonPath("$.msg").value("用户积分账户不存在"));
    }

    @Test
    void exchangeIsRefusedForTooFewPointsAndForGoodsOutOfStockOffSaleOrOfAnotherTenant() throws Exception {
        // ig-2 costs more than RICH's balance, so the same refusal as for an empty account comes
        // back.
        mvc.perform(mini(post("/integral/checkUserPoints")).param("phone", RICH).param("goodsViewId", "ig-2"))
                .andExpect(jsonPath("$.msg").value("积分不足")).andExpect(jsonPath("$.data").value(false));
        // ig-3 is the goods of order io-1; it is refused with the stock message rather than for
        // points.
        mvc.perform(mini(post("/integral/checkUserPoints")).param("phone", RICH).param("goodsViewId", "ig-3"))
                .andExpect(jsonPath("$.msg").value("积分商品库存不足"));
        // Both goods ids must give code 500 and one shared message, so the check does not tell
        // these two cases apart.
        for (String goods : new String[] {"ig-4", "ig-9"}) {
            mvc.perform(mini(post("/integral/checkUserPoints")).param("phone", RICH).param("goodsViewId", goods))
                    .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("积分商品不存在或已下架"));
        }
        // The detail endpoint refuses ig-9 with its own message, which differs from the
        // checkUserPoints one.
        mvc.perform(mini(get("/integral/getIntegralGoodsDetails")).param("viewId", "ig-9"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("积分商品不存在"));
        // An unknown order id answers code 500 with a not-found message rather than an empty
        // order.
        mvc.perform(mini(post("/integral/getOrderDetail")).param("orderViewId", "nope"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("订单不存在"));
    }

}
