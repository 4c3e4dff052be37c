/*
 * Checks the promoter endpoints under /api/qashqai against distribution rows this class writes
 * itself, for a tenant that rewards each promoter and one that rewards teams. Before every test
 * each table is cleared for the tenants or users involved and then refilled, so every test starts
 * from the same rows, including the one that adds a level record through the distributor service.
 * Requests go either the mini-program way, with user, token and tenant in headers built by mini(),
 * or the PC way, with userViewId and tenantId in the body or query. A user's view id is the user
 * id followed by "000001", and its Redis token is "tok-j18-" plus the user id. Each expected
 * figure follows from the seeded rows, as the comments on the tests trace.
 */
package com.sellario.server;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.sellario.service.MDistributionDistributorService;

import java.math.BigDecimal;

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
 * The promoter (逍客) centre — promoter information and level, fans, commission details, orders and order counts,
 * for a tenant that rewards each promoter (1801, sharing 1) and one that rewards teams (1802, sharing 2).
 * The users and SKUs come from the base and product services' stand-ins (stub-data.json: users 1801-1806, skus
 * sku-1801/1802); the distribution records are this server's own tables, set up here.
 */
@SpringBootTest
@AutoConfigureMockMvc
class PromotersTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Called directly in one test to write a level record the way the server does.
     */
    @Autowired
    private MDistributionDistributorService distributorService;

    /**
     * Tenant 1801 (personal): levels 青铜 0 / 白银 500 / 黄金 2000; promoter 1801 (白银, 800) with fans 1802 (joined
     * yesterday) and 1803 (level 0); their orders: O1 100 paid (reward 10, settled) then 40 refunded (-4), O2 200
     * (reward 20, pending), O3 50 (reward 5, invalid); withdrawals of 1801: 2 under review, 3 paid out.
     * Tenant 1802 (team): levels 团员 0 / 团长 1000; leader 1804 (团长, 1500, team reward 88.50) with member 1805;
     * team payouts of 30 and 58.50 to 1804; withdrawals of 1804: 8.50 under review, 11.50 paid out.
     */
    @BeforeEach
    void promoters() {
        // Sharing 1 marks tenant 1801 as rewarding each promoter and 2 marks tenant 1802 as
        // rewarding teams; the tests expect isTeam to carry the same value.
        jdbc.update("DELETE FROM m_distribution_tenant_setting WHERE tenant_id IN (1801, 1802)");
        jdbc.update("INSERT INTO m_distribution_tenant_setting (view_id, tenant_id, sharing, status) VALUES ('J18-S1', 1801, 1, 1), "
                + "('J18-S2', 1802, 2, 1)");
        jdbc.update("DELETE FROM m_distribution_ratio WHERE tenant_id IN (1801, 1802)");
        // The fourth level of tenant 1801 has status 2, and the tests expect a level count of 3
        // for that tenant, so only status-1 rows count.
        jdbc.update("INSERT INTO m_distribution_ratio (tenant_id, sort, level_descri, consume_threshold, ratio, status) VALUES "
                + "(1801, 1, '青铜', 0, '0.05', 1), (1801, 2, '白银', 500, '0.1', 1), (1801, 3, '黄金', 2000, '0.15', 1), "
                + "(1801, 4, '钻石', 9000, '0.2', 2), (1802, 1, '团员', 0, '0.05', 1), (1802, 2, '团长', 1000, '0.1', 1)");
        jdbc.update("DELETE FROM m_distribution_level_mod_record WHERE user_id BETWEEN 1801 AND 1806");
        // Promoter 1801's record stores a level name with a suffix, yet the tests expect the plain
        // level name, so the name shown is the ratio row's; 1803 has level 0 and no name.
        jdbc.update("INSERT INTO m_distribution_level_mod_record (tenant_id, user_id, after_modified_level, after_modified_level_name, "
                + "current_experience, father_user_id, team_rebate, is_sales, create_time) VALUES "
                + "(1801, 1801, 2, '白银(旧)', 800, NULL, 0, 1, NOW() - INTERVAL 30 DAY), "
                + "(1801, 1802, 1, '青铜', 100, 1801, 0, 2, NOW() - INTERVAL 1 DAY), "
                + "(1801, 1803, 0, NULL, 0, 1801, 0, 2, NOW() - INTERVAL 3 DAY), "
                + "(1802, 1804, 2, '团长', 1500, NULL, 88.50, 1, NOW() - INTERVAL 30 DAY), "
                + "(1802, 1805, 1, '团员', 200, 1804, 0, 1, NOW() - INTERVAL 2 DAY)");
        jdbc.update("DELETE FROM m_distribution_consumer_orders WHERE tenant_id IN (1801, 1802)");
        // Type 1 rows are orders and type 2 rows are refunds with negative fee and rebate; J18-O5
        // has no parent because it is leader 1804's own order.
        jdbc.update("INSERT INTO m_distribution_consumer_orders (tenant_id, parent_id, user_id, order_view_id, type, consumer_fee, rebate, "
                + "last_rebate, order_status, status, m_sku_view_id, create_time) VALUES "
                + "(1801, 1801, 1802, 'J18-O1', 1, 100, 10, 10, 2, 1, 'sku-1801', NOW() - INTERVAL 2 DAY), "
                + "(1801, 1801, 1802, 'J18-O1', 2, -40, -4, -4, 2, 1, 'sku-1801', NOW() - INTERVAL 1 DAY), "
                + "(1801, 1801, 1803, 'J18-O2', 1, 200, 20, 20, 1, 1, 'sku-1801', NOW() - INTERVAL 3 HOUR), "
                + "(1801, 1801, 1803, 'J18-O3', 1, 50, 5, 5, 4, -1, 'sku-1801', NOW() - INTERVAL 5 DAY), "
                + "(1802, 1804, 1805, 'J18-O4', 1, 200, 0, 0, 1, 1, 'sku-1802', NOW() - INTERVAL 1 HOUR), "
                + "(1802, NULL, 1804, 'J18-O5', 1, 100, 0, 0, 2, 1, 'sku-1802', NOW() - INTERVAL 1 DAY)");
        jdbc.update("DELETE FROM m_distribution_team_relation_dto WHERE tenant_id = 1802");
        // Member 1805's parent path holds only 1804, making 1804 the head of team J18-T.
        jdbc.update("INSERT INTO m_distribution_team_relation_dto (user_id, tenant_id, team_view_id, parent_id, parent_path, status) "
                + "VALUES (1804, 1802, 'J18-T', NULL, '', 1), (1805, 1802, 'J18-T', 1804, '1804', 1)");
        jdbc.update("DELETE FROM distribution_orders WHERE tenant_id = 1802");
        // Payout 18003 has status 0, and the commission list for 1804 expects only the two
        // status-1 payouts of 30 and 58.50.
        jdbc.update("INSERT INTO distribution_orders (tenant_id, order_id, beneficiary_id, money, team_consumer_fee_on_day, status, type, "
                + "create_time) VALUES (1802, 18001, 1804, 30, 300, 1, 1, NOW() - INTERVAL 2 DAY), "
                + "(1802, 18002, 1804, 58.50, 585, 1, 1, NOW() - INTERVAL 1 DAY), (1802, 18003, 1804, 99, 990, 0, 1, NOW())");
        jdbc.update("DELETE FROM distribution_withdrawal WHERE user_id IN ('1801', '1804')");
        // User ids in this table are strings.
        jdbc.update("INSERT INTO distribution_withdrawal (tenant_id, user_id, withdrawal_price, status) VALUES "
                + "(1801, '1801', 2, 1), (1801, '1801', 3, 2), (1802, '1804', 8.50, 1), (1802, '1804', 11.50, 2)");
        for (long user = 1801; user <= 1806; user++) {
            // For example token_1801000001 holds tok-j18-1801.
            redis.opsForValue().set("token_" + user + "000001", "tok-j18-" + user);
        }
    }

    /**
     * Fills the mini-program headers; tenantId is passed separately because a user can be checked
     * against a tenant that is not their own.
     */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request, long user, long tenantId) {
        return request.header("platform", "mini").header("userViewId", user + "000001").header("token", "tok-j18-" + user)
                .header("tenantId", String.valueOf(tenantId));
    }

    @Test
    void promoterSeesCommissionFansAndOrders() throws Exception {
        // The figures fit the rows: the settled 6 (10 less 4) minus the 2 under review gives 4,
        // the pending 20 gives stayRebate, and 6 + 20 + the 3 paid out gives 29.
        mvc.perform(mini(get("/api/qashqai/information"), 1801, 1801))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.distributionCode").value(2))
                .andExpect(jsonPath("$.data.isTeam").value(1))
                .andExpect(jsonPath("$.data.cumulativeRebate").value(4.00))
                .andExpect(jsonPath("$.data.stayRebate").value(20.00))
                .andExpect(jsonPath("$.data.totalRebate").value(29.00))
                .andExpect(jsonPath("$.data.freezeRebate").value(2.00));
        // Fan 1802 is 100 − 40 = 60 with rebate 10 − 4 = 6; fan 1803 is 200 + 50 = 250 with rebate
        // 25, which includes the invalid J18-O3.
        mvc.perform(mini(post("/api/qashqai/fans"), 1801, 1801).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.pageData[*].userId", contains(1802, 1803)))
                .andExpect(jsonPath("$.data.pageData[*].consumerFee", contains(60.00, 250.00)))
                .andExpect(jsonPath("$.data.pageData[*].rebate", contains(6.00, 25.00)));
        // Rows come newest first by create time (O2, the refund, O1, O3); the refund row shows 40
        // with rebate 0, and only the invalid order has plusMinus 0.
        mvc.perform(post("/api/qashqai/shopConsumer").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userViewId\":1801000001,\"tenantId\":1801,\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(4))
                .andExpect(jsonPath("$.data.pageData[0].skuName").value("J18 黑森林蛋糕 6寸"))
                .andExpect(jsonPath("$.data.pageData[*].consumerFee", contains(200.00, 40.00, 100.00, 50.00)))
                .andExpect(jsonPath("$.data.pageData[*].rebate", contains(20.00, 0, 10.00, 5.00)))
                .andExpect(jsonPath("$.data.pageData[*].plusMinus", contains(1, 1, 1, 0)));
        // Expected: one pending order (O2), one invalid (O3) and a total of 2.
        mvc.perform(get("/api/qashqai/shopConsumerNum").param("userViewId", "1801000001").param("tenantId", "1801"))
                .andExpect(jsonPath("$.data.stayOrder").value(1))
                .andExpect(jsonPath("$.data.totalOrder").value(2))
                .andExpect(jsonPath("$.data.invalidOrder").value(1));
    }

    @Test
    void levelProgressAimsAtTheNextLevelStopsAtTheTopAndStartsAtTheFirst() throws Exception {
        // At level 2 of three, the threshold shown is the next level's, 2000.
        mvc.perform(mini(get("/api/qashqai/informationV"), 1801, 1801).param("tenantId", "1801"))
                .andExpect(jsonPath("$.data.vip").value(2)).andExpect(jsonPath("$.data.vipName").value("白银"))
                .andExpect(jsonPath("$.data.consumerFee").value(800.00)).andExpect(jsonPath("$.data.consumeThreshold").value(2000.00))
                .andExpect(jsonPath("$.data.levelCount").value(3));
        // At the top level there is no next threshold, and the test expects the promoter's own
        // 1500.
        mvc.perform(mini(get("/api/qashqai/informationV"), 1804, 1802).param("tenantId", "1802"))
                .andExpect(jsonPath("$.data.vip").value(2)).andExpect(jsonPath("$.data.vipName").value("团长"))
                .andExpect(jsonPath("$.data.consumerFee").value(1500.00)).andExpect(jsonPath("$.data.consumeThreshold").value(1500.00))
                .andExpect(jsonPath("$.data.levelCount").value(2));
        // With level 0 the first level's name is expected, with the next threshold of 500.
        mvc.perform(mini(get("/api/qashqai/informationV"), 1803, 1801).param("tenantId", "1801"))
                .andExpect(jsonPath("$.data.vip").value(0)).andExpect(jsonPath("$.data.vipName").value("青铜"))
                .andExpect(jsonPath("$.data.consumerFee").value(0)).andExpect(jsonPath("$.data.consumeThreshold").value(500.00));

        // getPersonal takes only the view id; the tenant and isTeam come from the user's own
        // record.
        mvc.perform(get("/api/qashqai/getPersonal").param("userViewId", "1801000001"))
                .andExpect(jsonPath("$.data.level").value(2)).andExpect(jsonPath("$.data.afterModifiedLevelName").value("白银"))
                .andExpect(jsonPath("$.data.isTeam").value(1)).andExpect(jsonPath("$.data.tenantId").value(1801))
                .andExpect(jsonPath("$.data.nickname").value("销客阿福"))
                .andExpect(jsonPath("$.data.avatar").value("https://img.sellario.local/avatar/1801.png"));
        mvc.perform(get("/api/qashqai/getPersonal").param("userViewId", "1804000001"))
                .andExpect(jsonPath("$.data.afterModifiedLevelName").value("团长")).andExpect(jsonPath("$.data.isTeam").value(2));
    }

    @Test
    void commissionDetailsExplainRefundsAndFilterByStatus() throws Exception {
        // Rows are newest first and their status mirrors order_status; the 4 dropped with the
        // refund appears only in the first J18-O1 row's deduction text, and the refund row's text
        // is null.
        mvc.perform(mini(post("/api/qashqai/ratio"), 1801, 1801).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(4))
                .andExpect(jsonPath("$.data.pageData.mdistributionConsumerOrdersVoList[*].orderViewId",
                        contains("J18-O2", "J18-O1", "J18-O1", "J18-O3")))
                .andExpect(jsonPath("$.data.pageData.mdistributionConsumerOrdersVoList[*].status", contains(1, 2, 2, 4)))
                .andExpect(jsonPath("$.data.pageData.mdistributionConsumerOrdersVoList[1].deductionDetail")
                        .value("原订单金额奖励10.00元,发生退款扣减奖励4.00元,结算奖励6.00"))
                .andExpect(jsonPath("$.data.pageData.mdistributionConsumerOrdersVoList[2].deductionDetail").value(nullValue()))
                .andExpect(jsonPath("$.data.pageData.cumulativeRebate").value(4.00))
                .andExpect(jsonPath("$.data.pageData.stayRebate").value(20.00))
                .andExpect(jsonPath("$.data.pageData.totalRebate").value(29.00))
                .andExpect(jsonPath("$.data.pageData.freezeRebate").value(2.00));
        // The PC variant takes user and tenant in the body, and status 4 keeps only the invalid
        // J18-O3.
        mvc.perform(post("/api/qashqai/ratioPc").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userViewId\":1801000001,\"tenantId\":1801,\"status\":4,\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.pageData.mdistributionConsumerOrdersVoList[*].orderViewId", contains("J18-O3")));
    }

    @Test
    void teamModeCountsTheTeamRewardAndTheWholeTeamsOrders() throws Exception {
        // 88.50 of payouts less the 8.50 under review gives 80, and 88.50 plus the 11.50 paid out
        // gives 100.
        mvc.perform(get("/api/qashqai/informationPc").param("userViewId", "1804000001").param("tenantId", "1802"))
                .andExpect(jsonPath("$.data.isTeam").value(2))
                .andExpect(jsonPath("$.data.cumulativeRebate").value(80.00))
                .andExpect(jsonPath("$.data.stayRebate").value(0))
                .andExpect(jsonPath("$.data.totalRebate").value(100.00))
                .andExpect(jsonPath("$.data.freezeRebate").value(8.50));
        // The ratio list shows the two status-1 payouts newest first; here stayRebate is expected
        // to be 88.50, while informationPc above expects 0.
        mvc.perform(mini(post("/api/qashqai/ratio"), 1804, 1802).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.pageData.mdistributionConsumerOrdersVoList[*].rebate", contains(58.50, 30.00)))
                .andExpect(jsonPath("$.data.pageData.mdistributionConsumerOrdersVoList[*].status", contains(2, 2)))
                .andExpect(jsonPath("$.data.pageData.cumulativeRebate").value(80.00))
                .andExpect(jsonPath("$.data.pageData.stayRebate").value(88.50))
                .andExpect(jsonPath("$.data.pageData.totalRebate").value(100.00));
        // The team's orders are member 1805's J18-O4 (200) and leader 1804's own J18-O5 (100).
        mvc.perform(post("/api/qashqai/shopConsumer").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userViewId\":1804000001,\"tenantId\":1802,\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.pageData[*].consumerFee", contains(200.00, 100.00)))
                .andExpect(jsonPath("$.data.pageData[*].skuName", contains("J18 提拉米苏 8寸", "J18 提拉米苏 8寸")));
        // J18-O4 is pending and J18-O5 is settled, so each count is 1.
        mvc.perform(get("/api/qashqai/shopConsumerNum").param("userViewId", "1804000001").param("tenantId", "1802"))
                .andExpect(jsonPath("$.data.stayOrder").value(1)).andExpect(jsonPath("$.data.totalOrder").value(1))
                .andExpect(jsonPath("$.data.invalidOrder").value(0));
        // a member who leads no one: no orders are counted
        mvc.perform(get("/api/qashqai/shopConsumerNum").param("userViewId", "1805000001").param("tenantId", "1802"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.stayOrder").value(0)).andExpect(jsonPath("$.data.totalOrder").value(0));
    }

    @Test
    void fansArePagedAndThoseWhoJoinedYesterdayCounted() throws Exception {
        // Page 2 of size 1 holds the second fan, 1803, out of 2 pages.
        mvc.perform(post("/api/qashqai/fansPc").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userViewId\":1801000001,\"tenantId\":1801,\"pageIndex\":2,\"pageSize\":1}"))
                .andExpect(jsonPath("$.data.total").value(2)).andExpect(jsonPath("$.data.pages").value(2))
                .andExpect(jsonPath("$.data.pageData[*].userId", contains(1803)));
        // Only 1802 joined one day ago; 1803 joined three days ago.
        mvc.perform(get("/api/qashqai/fansNum").param("userViewId", "1801000001").param("tenantId", "1801"))
                .andExpect(jsonPath("$.data.yesterdayNum").value(1));
        // Member 1805 joined two days ago, so nobody counts as yesterday's.
        mvc.perform(get("/api/qashqai/fansNum").param("userViewId", "1804000001").param("tenantId", "1802"))
                .andExpect(jsonPath("$.data.yesterdayNum").value(0));
        // Fan 1802 has no fans of its own.
        mvc.perform(mini(post("/api/qashqai/fans"), 1802, 1801).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(0)).andExpect(jsonPath("$.data.pageData", hasSize(0)));
    }

    /** A rebate of 50 renews fan 1802's level record (a new row, the old one marked 3): 1801 still has two fans, one of yesterday. */
    @Test
    void aFanWhoseLevelRecordIsRenewedIsCountedOnce() throws Exception {
        // Amount 50 for fan 1802 under parent 1801.
        distributorService.distributionLevelModRecord(new BigDecimal("50"), 1802L, 1801L);
        mvc.perform(post("/api/qashqai/fansPc").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userViewId\":1801000001,\"tenantId\":1801,\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(2)).andExpect(jsonPath("$.data.pageData[*].userId", contains(1802, 1803)));
        mvc.perform(get("/api/qashqai/fansNum").param("userViewId", "1801000001").param("tenantId", "1801"))
                .andExpect(jsonPath("$.data.yesterdayNum").value(1));
    }

    @Test
    void aUserWhoIsNoPromoterHasNoInformationAndCallsNeedAToken() throws Exception {
        // 1806 has no level record: distributionCode is -1 and the figures are null.
        mvc.perform(mini(get("/api/qashqai/information"), 1806, 1801))
                .andExpect(jsonPath("$.data.distributionCode").value(-1)).andExpect(jsonPath("$.data.cumulativeRebate").value(nullValue()));
        // getPersonal still answers 200, with a null level.
        mvc.perform(get("/api/qashqai/getPersonal").param("userViewId", "1806000001"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.level").value(nullValue()));
        // informationV answers code 500 for a user with no record.
        mvc.perform(mini(get("/api/qashqai/informationV"), 1806, 1801).param("tenantId", "1801"))
                .andExpect(jsonPath("$.code").value(500));
        // A token that does not match the Redis value sends the request forward to /error/login.
        mvc.perform(get("/api/qashqai/information").header("platform", "mini").header("userViewId", "1801000001")
                        .header("token", "wrong").header("tenantId", "1801"))
                .andExpect(forwardedUrl("/error/login"));
    }
}
