package com.sellario.server;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.endsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jayway.jsonpath.JsonPath;
import com.sellario.dto.NewLevelDto;
import com.sellario.dto.NewLevelDtoList;
import com.sellario.dto.distribution.DistributionUserDto;
import com.sellario.dto.distribution.MDistributionTenantSettingDto;
import com.sellario.service.DistributionManageService;
import com.sellario.service.MDistributionTenantSettingService;
import com.sellario.stubs.pay.PayCentreStub;
import com.sellario.vo.RequestCreateOrderVo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Distribution (affiliate sales). Tenant 1400 of stub-data.json: user 1401 becomes a distributor, user 1402 is
 * a new customer whose order j14-o1 (2 x 100) is rebated, user 1403 an old customer (a completed order j14-o0).
 * The admin's setting and the order service's "order paid" come in through this server's Dubbo providers.
 * The mini-program's distributor centre (/distribution/*) goes through the functional service's stand-in: user 1411
 * (completed order j14-o11, 130) applies and has fans 1412 (j14-o12 300 completed, j14-o14 unpaid) and 1413 (j14-o13
 * 90 paid), at the tenant's 10%; user 1413 has completed nothing and is refused. Share codes are made by WeChat and
 * stored on Qiniu (stand-ins reached over HTTP), so the server listens on a free port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class DistributionTest {

    /**
     * Runs before the application context is built. With DEFINED_PORT the server binds to whatever
     * port property RealServer.onFreePort puts into the registry.
     */
    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    /**
     * Every cleanup and setting is scoped by this tenant, so the "1400" strings in request params
     * and headers must match it.
     */
    private static final long TENANT = 1400L;

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private MDistributionTenantSettingService settingService;

    @Autowired
    private DistributionManageService manageService;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private PayCentreStub payCentre;

    /**
     * Runs before every test, so each test starts without a distribution setting, ratios, records,
     * orders or pools for tenant 1400. Deletes are filtered by tenant_id, so other tenants' rows
     * in the shared database survive.
     */
    @BeforeEach
    void clean() {
        // The table name is concatenated into the SQL, but only from this fixed list; the tenant
        // id is bound as a parameter.
        for (String table : List.of("m_distribution_tenant_setting", "m_distribution_ratio", "m_distribution_level_mod_record",
                "m_distribution_consumer_orders", "m_distribution_team_relation_dto", "m_distribution_tenant_pool_dto")) {
            jdbc.update("DELETE FROM " + table + " WHERE tenant_id = ?", TENANT);
        }
        // Removes the shop orders that the shop-view test inserts, so its counts and rebate sums
        // don't grow across runs.
        jdbc.update("DELETE FROM m_shop_consumer_orders WHERE shop_id IN (1401, 1402)");
        // The delete comes first so the insert below leaves a single config row; its app_id is the
        // appId the goods share-code request sends.
        jdbc.update("DELETE FROM wx_config WHERE tenant_id = ?", TENANT);
        jdbc.update("INSERT INTO wx_config (tenant_id, app_id, secret) VALUES (1400, 'wx-j14-mini', 'wx-j14-secret')");
    }

    /** Personal mode, all goods at 10%, anyone (or those listed) may become a distributor; level 1 from 0 earns 50%, level 2 from 1000 earns 80%. */
    private void saveSetting(DistributionUserDto... distributors) {
        // Builds the setting that the admin side would send and saves it through the service
        // directly rather than over HTTP.
        MDistributionTenantSettingDto dto = new MDistributionTenantSettingDto();
        // With no arguments this yields an empty list; List.of throws NullPointerException if any
        // distributor passed in is null.
        dto.setDistributionUserDtoList(List.of(distributors));
        dto.setTenantId(TENANT);
        dto.setReleaseType(1);
        dto.setChooseGoods((byte) 1);
        dto.setGoodsRebates(new BigDecimal("10"));
        dto.setSharing((byte) 1);
        dto.setFlag((byte) 1);
        dto.setSalesThreshold((byte) 1);
        dto.setInviteRelationship((byte) 2);
        NewLevelDtoList levels = new NewLevelDtoList();
        // Levels are listed by sort with ascending thresholds. A distributor with no consumption
        // falls into level 1 (threshold 0), whose 50% the rebate test relies on.
        levels.setNewLevelDto(List.of(level(1, "铜牌", "0", "50"), level(2, "银牌", "1000", "80")));
        dto.setNewLevelDtoList(levels);
        settingService.distributionSet(dto);
    }

    /**
     * The threshold goes in as a BigDecimal parsed from the string, while the ratio stays a
     * string, matching the two setters' types.
     */
    private static NewLevelDto level(int sort, String name, String threshold, String ratio) {
        NewLevelDto level = new NewLevelDto();
        level.setSort(sort);
        level.setLevelDescri(name);
        level.setConsumeThreshold(new BigDecimal(threshold));
        level.setRatio(ratio);
        return level;
    }

    @Test
    void aFansPaidOrderIsRebatedToTheDistributor() throws Exception {
        // Admin path end to end: setting, level list, distributor, invited fan, then a paid-order
        // rebate.
        saveSetting();
        // The name is read from key "1" of the first level entry.
        mvc.perform(get("/api/distributionManage/getRebateLevels").param("tenantId", "1400"))
                .andExpect(jsonPath("$.data.length()").value(2)).andExpect(jsonPath("$.data[0].1").value("铜牌"));

        // A result of 1 means the user was saved as a distributor.
        mvc.perform(get("/api/distributionManage/saveSalesUser").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data").value(1));
        mvc.perform(get("/api/distributionManage/inviteSalesUser").param("tenantId", "1400").param("userId", "1402")
                        .param("fathersUserId", "1401"))
                .andExpect(jsonPath("$.data").value(1));
        // queryForObject throws unless exactly one row matches, so this also proves that the
        // invite wrote a single record for 1402.
        Long father = jdbc.queryForObject("SELECT father_user_id FROM m_distribution_level_mod_record WHERE user_id = 1402 AND tenant_id = 1400", Long.class);
        org.junit.jupiter.api.Assertions.assertEquals(1401L, father);

        // Called directly on the service, the way the order service's "order paid" call reaches
        // it. The order id must match seeded order j14-o1.
        manageService.saveRebateInfo("j14-o1", 1, TENANT);

        // 200 x 10% x 50% of the distributor's level
        mvc.perform(get("/api/distributionManage/selectSalesUserXCX").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data.distributionCode").value(2))
                .andExpect(jsonPath("$.data.stayRebate").value(10.0));
    }

    @Test
    void anOldCustomerIsNotBoundAndADistributorIsSavedOnce() throws Exception {
        // A second save of the same user returns -1 instead of creating a duplicate.
        saveSetting();
        mvc.perform(get("/api/distributionManage/saveSalesUser").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data").value(1));
        mvc.perform(get("/api/distributionManage/saveSalesUser").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data").value(-1));
        // The invite call still reports 1 for an old customer. The check is on the record it
        // writes.
        mvc.perform(get("/api/distributionManage/inviteSalesUser").param("tenantId", "1400").param("userId", "1403")
                        .param("fathersUserId", "1401"))
                .andExpect(jsonPath("$.data").value(1));
        // A row exists, so queryForObject succeeds, but its father column is null: the old
        // customer was not bound to 1401.
        Long father = jdbc.queryForObject("SELECT father_user_id FROM m_distribution_level_mod_record WHERE user_id = 1403 AND tenant_id = 1400", Long.class);
        org.junit.jupiter.api.Assertions.assertNull(father);
    }

    @Test
    void withoutASettingNoOneBecomesADistributor() throws Exception {
        // clean() removed any setting for tenant 1400, so the save is refused with -2.
        mvc.perform(get("/api/distributionManage/saveSalesUser").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data").value(-2));
    }

    /** The mini-program's /distribution/* path through the functional distribution service: commission 10% of the fan's 200. */
    @Test
    void aDistributorWithdrawsNoMoreThanTheAvailableCommission() throws Exception {
        // Unlike the admin tests, nothing calls saveSetting here. Commission is 10% of 1402's 200
        // with no level share: 20 available.
        mvc.perform(get("/distribution/saveDistributionUser").header("tenantId", "1400").header("userId", "1401"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(post("/distribution/xcxAddFans").header("tenantId", "1400").header("userId", "1402")
                        .contentType(MediaType.APPLICATION_JSON).content("{\"parentUserId\":1401}"))
                .andExpect(jsonPath("$.code").value(200));
        // Here the tenant travels as a header while the user is a query param.
        mvc.perform(get("/distribution/getXCXWithdrawCashVo").header("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data.availableAmount").value(20.0));

        // Asking for 25 of 20 is refused with code 700 and the over-limit message.
        mvc.perform(post("/distribution/initiatingWithdrawal").header("tenantId", "1400").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":1401,\"withdrawalPrice\":25}"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("提现金额不能大于可提现金额"));
        // Accepted. The data is what stays available: 20 - 15 = 5.0.
        mvc.perform(post("/distribution/initiatingWithdrawal").header("tenantId", "1400").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":1401,\"withdrawalPrice\":15}"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(5.0));
        // 10 now exceeds the remaining 5, so it is refused.
        mvc.perform(post("/distribution/initiatingWithdrawal").header("tenantId", "1400").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":1401,\"withdrawalPrice\":10}"))
                .andExpect(jsonPath("$.code").value(700));
    }

    /**
     * Adds tenant 1400, the user header and a JSON content type, even on GETs. Tests pass 0 when
     * the user concerned travels as a param or in the body instead.
     */
    private static MockHttpServletRequestBuilder user(MockHttpServletRequestBuilder request, long userId) {
        return request.header("tenantId", "1400").header("userId", String.valueOf(userId)).contentType(MediaType.APPLICATION_JSON);
    }

    /** 1411 applies (admitted on its 130 of completed orders) and shares to 1412 and 1413; once per run, as the store is. */
    private void distributorWithFans() throws Exception {
        // No expectations are attached to these calls; the tests that use this helper assert the
        // resulting counts and amounts afterwards.
        mvc.perform(user(post("/distribution/addAuditRecord"), 1411).content("{\"realName\":\"李申请\",\"phone\":\"13800014411\"}"));
        // Both fans are bound under 1411 through the same fan endpoint.
        for (long fan : new long[]{1412, 1413}) {
            mvc.perform(user(post("/distribution/xcxAddFans"), fan).content("{\"parentUserId\":1411}"));
        }
    }

    @Test
    void aUserWhoHasConsumedEnoughAppliesAndIsAdmitted() throws Exception {
        // Before applying, 1412's 300 of completed orders already meets the 100 required.
        mvc.perform(user(get("/distribution/distributionValidation"), 1412))
                .andExpect(jsonPath("$.data.consumption").value(300)).andExpect(jsonPath("$.data.applyConsumption").value(100));
        // Status 2 comes back at once: meeting the threshold admits the applicant without a
        // separate review step here.
        mvc.perform(user(post("/distribution/addAuditRecord"), 1412).content("{\"realName\":\"王甲\",\"phone\":\"13800014412\"}"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.auditStatus").value(2));
        mvc.perform(user(get("/distribution/getAuditRecord"), 1412))
                .andExpect(jsonPath("$.data.auditStatus").value(2)).andExpect(jsonPath("$.data.realName").value("王甲"));
        // Once admitted, the validation view reports the distributor's view id, built from tenant
        // and user, and no longer offers to apply.
        mvc.perform(user(get("/distribution/distributionValidation"), 1412))
                .andExpect(jsonPath("$.data.isDistributionUser").value(true))
                .andExpect(jsonPath("$.data.distributionUserViewId").value("du-1400-1412"))
                .andExpect(jsonPath("$.data.canApply").value(false));
        // A repeat application is refused with code 700 rather than creating a second record.
        mvc.perform(user(post("/distribution/addAuditRecord"), 1412).content("{\"realName\":\"王甲\",\"phone\":\"13800014412\"}"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("已经是销客"));
    }

    @Test
    void anApplicationShortOfTheConsumptionIsRefusedAndKept() throws Exception {
        // The blank name is rejected before any consumption check.
        mvc.perform(user(post("/distribution/addAuditRecord"), 1413).content("{\"realName\":\"\",\"phone\":\"13800014413\"}"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("请填写姓名和手机号"));
        // 1413 has completed nothing, so it is below the 100 threshold and refused.
        mvc.perform(user(post("/distribution/addAuditRecord"), 1413).content("{\"realName\":\"赵乙\",\"phone\":\"13800014413\"}"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("累计消费满100元才能成为销客"));
        // The refused application is still stored, with status 3.
        mvc.perform(user(get("/distribution/getAuditRecord"), 1413)).andExpect(jsonPath("$.data.auditStatus").value(3));
        // The user being looked up goes in the userId param; the header user is 0.
        mvc.perform(user(get("/distribution/getDistributionUserDetail"), 0).param("userId", "1413"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("该用户不是销客"));
        // Tenant 1 has no distribution enabled, so validation fails before any user check.
        mvc.perform(get("/distribution/distributionValidation").header("tenantId", "1").header("userId", "1701"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("该商户未开启分销"));
    }

    /** 390 of the fans' paid orders at 10%: 30 settled (completed j14-o12), 9 pending (j14-o13). */
    @Test
    void aDistributorSeesItsFansOrdersCommissionAndRanking() throws Exception {
        // The fans' orders are 300 (completed) and 90 (paid); the unpaid j14-o14 is not counted,
        // giving 2 orders and 390. At 10% that is 30 + 9 = 39 commission.
        distributorWithFans();
        mvc.perform(user(get("/distribution/getDistributionUserDetail"), 0).param("userId", "1411"))
                .andExpect(jsonPath("$.data.fansCount").value(2)).andExpect(jsonPath("$.data.orderCount").value(2))
                .andExpect(jsonPath("$.data.orderAmount").value(390)).andExpect(jsonPath("$.data.totalCommission").value(39.00))
                .andExpect(jsonPath("$.data.nickName").value("J14申请人"));
        // Per-fan breakdown: 1412's 300 earns 30.00 and 1413's 90 earns 9.00, in either order.
        mvc.perform(user(post("/distribution/getMyFansDetail"), 0).content("{\"userId\":1411,\"pageIndex\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.data[*].orderAmount", containsInAnyOrder(300, 90)))
                .andExpect(jsonPath("$.data.data[*].commission", containsInAnyOrder(30.00, 9.00)));
        // Filtering on commissionStatus 1 returns only j14-o13, the paid but not completed order.
        mvc.perform(user(post("/distribution/getDistributionOrderDetail"), 0).content("{\"userId\":1411,\"commissionStatus\":1}"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.data[0].orderViewId").value("j14-o13"))
                .andExpect(jsonPath("$.data.data[0].nickName").value("J14粉丝乙"));
        // Withdrawing 9 returns 30.00, which is the 39 total less the 9 withdrawn.
        mvc.perform(user(post("/distribution/initiatingWithdrawal"), 0).content("{\"userId\":1411,\"withdrawalPrice\":9}"))
                .andExpect(jsonPath("$.data").value(30.00));
        // contains checks this exact order: the -9 withdrawal first, then the two commissions.
        mvc.perform(user(post("/distribution/getCommissionDetail"), 0).content("{\"userId\":1411}"))
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.data[*].amount", contains(-9, 9.00, 30.00)));
        // The 9 request shows up under audit status 1.
        mvc.perform(user(get("/distribution/getXCXWithdrawAuditDetailVo"), 0).param("userId", "1411").param("auditStatus", "1")
                        .param("pageIndex", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.data[0].withdrawalPrice").value(9));
        // Both fans were bound during this test, so they count as today's fans too, and each has
        // an order.
        mvc.perform(user(get("/distribution/getFansCount"), 0).param("distributionViewId", "du-1400-1411"))
                .andExpect(jsonPath("$.data.fansCount").value(2)).andExpect(jsonPath("$.data.todayFansCount").value(2))
                .andExpect(jsonPath("$.data.orderFansCount").value(2));
        mvc.perform(user(get("/distribution/getGrandTotalFans"), 0).param("userId", "1411")).andExpect(jsonPath("$.data").value(2));
        // With an empty filter, 1411 ranks first on its 390.
        mvc.perform(user(post("/distribution/getDistributionOrderAmountRanking"), 0).content("{}"))
                .andExpect(jsonPath("$.data.data[0].userId").value(1411)).andExpect(jsonPath("$.data.data[0].ranking").value(1))
                .andExpect(jsonPath("$.data.data[0].orderAmount").value(390));
        // An unknown view id is refused with code 700 rather than answered with zero counts.
        mvc.perform(user(get("/distribution/getFansCount"), 0).param("distributionViewId", "du-1400-404"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("销客不存在"));
    }

    @Test
    void goodsPostersRulesAndBountyFollowTheGoodsOnSale() throws Exception {
        // The bounty is 10% of the sale price, as spu-3 shows below: 30 gives 3.00. The name
        // filter returns spu-1 and spu-2 in this order.
        distributorWithFans();
        mvc.perform(user(post("/distribution/getDistributionGoodsList"), 0).content("{\"goodsName\":\"咖啡\"}"))
                .andExpect(jsonPath("$.data.data[*].spuViewId", contains("j14-spu-1", "j14-spu-2")))
                .andExpect(jsonPath("$.data.data[*].bounty", contains(10.00, 9.00)));
        mvc.perform(user(get("/distribution/getDistributionXCXBountyVo"), 0).param("userId", "1411").param("spuViewId", "j14-spu-3"))
                .andExpect(jsonPath("$.data.salePrice").value(30)).andExpect(jsonPath("$.data.bounty").value(3.00));
        // spu-4 is refused as missing or off sale, so no bounty is computed.
        mvc.perform(user(get("/distribution/getDistributionXCXBountyVo"), 0).param("userId", "1411").param("spuViewId", "j14-spu-4"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("商品不存在或已下架"));
        // The posters for spu-1 come back with poster-2 before poster-1.
        mvc.perform(user(get("/distribution/getPosterListBySpuViewId"), 0).param("spuViewId", "j14-spu-1"))
                .andExpect(jsonPath("$.data[*].posterViewId", contains("j14-poster-2", "j14-poster-1")));
        mvc.perform(user(get("/distribution/getPosterByXCXSpu"), 0).param("spuViewId", "j14-spu-3"))
                .andExpect(jsonPath("$.data.posterViewId").value("j14-poster-1")).andExpect(jsonPath("$.data.goodsName").value("J14冷萃"));
        mvc.perform(user(get("/distribution/getRuleImages"), 0)).andExpect(jsonPath("$.data.length()").value(2));
        // The name filter keeps the matching child under its parent: J14冷萃 sits under J14咖啡.
        mvc.perform(user(get("/distribution/list"), 0).param("name", "冷萃"))
                .andExpect(jsonPath("$.data[*].name", contains("J14咖啡"))).andExpect(jsonPath("$.data[0].children[0].name").value("J14冷萃"));
    }

    @Test
    void theFullListOfDistributorsLeavesAnotherTenantsRecordOfTheSameUser() {
        // clean() does not touch distribution_user, so this test removes its own two users first.
        jdbc.update("DELETE FROM distribution_user WHERE user_id IN ('1498', '1499')");
        // 1499 is active under both tenant 1400 and tenant 1401, but the setting below lists only
        // 1498.
        jdbc.update("INSERT INTO distribution_user (tenant_id, user_id, status) VALUES (1400, '1499', 1), (1401, '1499', 1)");
        DistributionUserDto listed = new DistributionUserDto();
        listed.setUserId("1498");
        saveSetting(listed);
        // Saving tenant 1400's list deactivates its 1499 row (-1) and leaves tenant 1401's at 1.
        // ORDER BY tenant_id fixes the order that List.of compares against.
        assertEquals(List.of(-1, 1), jdbc.queryForList("SELECT status FROM distribution_user WHERE user_id = '1499' ORDER BY tenant_id", Integer.class));
    }

    @Test
    void shareCodesAreRealMiniProgramCodes() throws Exception {
        distributorWithFans();
        // The body is kept so the next call can be compared with the first file name.
        String body = mvc.perform(user(get("/distribution/getDistributionUserCode"), 0).param("distributionUserViewId", "du-1400-1411"))
                .andExpect(jsonPath("$.data", endsWith(".png"))).andReturn().getResponse().getContentAsString();
        // A second request for the same distributor returns the same name instead of a new file.
        mvc.perform(user(get("/distribution/getDistributionUserCode"), 0).param("distributionUserViewId", "du-1400-1411"))
                .andExpect(jsonPath("$.data").value(JsonPath.<String>read(body, "$.data")));
        // An unknown distributor gives code 500 with its message.
        mvc.perform(user(get("/distribution/getDistributionUserCode"), 0).param("distributionUserViewId", "du-1400-404"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("对应销客信息有误"));
        // The JSON is left unclosed so each request below appends its own fields and the closing
        // brace.
        String goods = "{\"shareId\":\"1411\",\"appId\":\"wx-j14-mini\",\"shopId\":1401";
        mvc.perform(user(post("/distribution/createGoodsQrCodeAndSpuId"), 0).content(goods + "}"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.shareCode", endsWith(".png")));
        // An over-long spuViewId makes the call fail with 500 and no share code in the data.
        mvc.perform(user(post("/distribution/createGoodsQrCodeAndSpuId"), 0).content(goods + ",\"spuViewId\":\"j14-spu-1-longer-than-a-scene-holds\"}"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.data.shareCode").doesNotExist());

        // This request sends tenantId as a param, with none of the user headers.
        body = mvc.perform(get("/distribution/getUnlimited").param("tenantId", "1400")).andReturn().getResponse().getContentAsString();
        // Any quote characters are stripped first, because Base64's decoder throws on characters
        // outside its alphabet.
        byte[] png = Base64.getDecoder().decode(JsonPath.<String>read(body, "$.data").replace("\"", ""));
        // ZXing reads the PNG as a QR code, and its text must be exactly this page path with its
        // scene.
        assertEquals("pages/proDetail/pages/main/index?scene=a=1", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(png)))))).getText());
    }

    /** The admin's views of the tenant's shops (J14湖滨店 with two rebated orders) and cities, and the batch init of members. */
    @Test
    void shopViewsListTheTenantsShopsAndBatchInitRecordsEveryMember() throws Exception {
        // Two rebated orders for shop 1401, one an hour old, with rebates 10 and 3. clean()
        // deletes them before the next run.
        jdbc.update("INSERT INTO m_shop_consumer_orders (status, rebate, order_view_id, shop_id, sku_view_id, create_time) VALUES "
                + "(1, 10, 'j14-o12', 1401, 'j14-sku-1', NOW() - INTERVAL 1 HOUR), (1, 3, 'j14-o11', 1401, 'j14-sku-3', NOW())");
        // Sorted with sort 4, the shop with both orders comes first: 2 orders and 10 + 3 = 13.00
        // rebate.
        mvc.perform(get("/api/distributionManage/getShopAll").param("tenantId", "1400").param("pageIndex", "1").param("pageSize", "10")
                        .param("sort", "4"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.pageData[*].name", contains("J14湖滨店", "J14静安店")))
                .andExpect(jsonPath("$.data.pageData[0].distributionOrder").value(2)).andExpect(jsonPath("$.data.pageData[0].rebate").value(13.00));
        // Filtering on city 310100 leaves only J14静安店, with its city name filled in.
        mvc.perform(get("/api/distributionManage/getShopAll").param("tenantId", "1400").param("cityId", "310100")
                        .param("pageIndex", "1").param("pageSize", "10").param("sort", "1"))
                .andExpect(jsonPath("$.data.pageData[*].name", contains("J14静安店"))).andExpect(jsonPath("$.data.pageData[0].cityName").value("上海"));
        // This endpoint reads the tenant from a header, whereas getShopAll takes it as a param.
        mvc.perform(get("/api/distributionManage/getShopCity").header("tenantId", "1400"))
                .andExpect(jsonPath("$.data[*].cityName", contains("杭州", "上海")));
        // Lists shop 1401's goods images in the order given by sort 1.
        mvc.perform(get("/api/distributionManage/getShopDetails").param("shopId", "1401").param("pageIndex", "1").param("pageSize", "10")
                        .param("sort", "1"))
                .andExpect(jsonPath("$.data.pageData[*].img", contains("https://img.sellario.local/j14/coldbrew.png",
                        "https://img.sellario.local/j14/coffee-large.png")));

        // Batch init needs the setting's levels, so it is saved only after the shop checks.
        saveSetting();
        // 8 is the number of member records created for the tenant.
        mvc.perform(get("/api/distributionManage/batchInitDistributionLevelModRecord").param("tenantId", "1400"))
                .andExpect(jsonPath("$.data").value(8));
        // Each of the eight users gets a record carrying level 1's name from saveSetting.
        assertEquals(List.of(1401L, 1402L, 1403L, 1411L, 1412L, 1413L, 1421L, 1422L), jdbc.queryForList(
                "SELECT user_id FROM m_distribution_level_mod_record WHERE tenant_id = 1400 AND after_modified_level_name = '铜牌' ORDER BY user_id", Long.class));
    }

    /** 1421 becomes a distributor and 1422 its fan, who orders one J14冷萃 (30) in the mini-program: counted once paid. */
    @Test
    void aFansOrderPlacedAndPaidInTheMiniProgramCountsForTheDistributor() throws Exception {
        // Both users are set up through the mini-program endpoints, with no admin setting.
        mvc.perform(user(get("/distribution/saveDistributionUser"), 1421)).andExpect(jsonPath("$.code").value(200));
        mvc.perform(user(post("/distribution/xcxAddFans"), 1422).content("{\"parentUserId\":1421}")).andExpect(jsonPath("$.code").value(200));
        // The token is keyed by the openId that fan() sends, and its value equals fan()'s token
        // header, so the order calls are signed in.
        redis.opsForValue().set("token_open-j14-1422", "tok-j14-1422");
        // The order is one j14-sku-3 at 30 from shop 1401; the new order's view id comes back as
        // data.
        String placed = mvc.perform(fan(post("/api/order/insertOrders")).content("{\"shopId\":1401,\"channelId\":18,\"type\":1,"
                        + "\"orderGoodsType\":1,\"deliveryType\":2,\"payPrice\":30,\"goodsVoList\":[{\"goodsId\":\"j14-sku-3\",\"num\":1,\"goodsType\":1}]}"))
                .andReturn().getResponse().getContentAsString();
        String viewId = JsonPath.read(placed, "$.data");
        // Preparing payment alone does not count the order: the distributor still shows 0 orders.
        mvc.perform(fan(post("/api/order/preparePay")).content("{\"orderViewId\":\"" + viewId + "\",\"paySchemeList\":[{\"payCode\":5,\"price\":30}]}"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(user(get("/distribution/getDistributionUserDetail"), 0).param("userId", "1421"))
                .andExpect(jsonPath("$.data.orderCount").value(0));

        // The pay scheme's view id is the out-trade number on the pay order that the server
        // created.
        String payViewId = JsonPath.read(mvc.perform(fan(get("/api/order/getPaySchemeListByOrderViewId")).param("orderViewId", viewId))
                .andReturn().getResponse().getContentAsString(), "$.data[0].viewId");
        // orElseThrow fails the test if the server never created a matching pay order.
        RequestCreateOrderVo payOrder = payCentre.orders().stream().filter(o -> payViewId.equals(o.getOutTradeNo())).findFirst().orElseThrow();
        // The success notice is built from that pay order with a "D"-prefixed transaction id and
        // the order key, and must be acknowledged with errCode "0".
        mvc.perform(post("/pay_notify/success").contentType(MediaType.APPLICATION_JSON)
                .content(RealServer.paidNotification(payOrder, "D" + payViewId, "sellario-j14-order-key"))).andExpect(jsonPath("$.errCode").value("0"));
        // Once paid, the order counts: 1 order of 30 and 10% of it, 3.00, as commission.
        mvc.perform(user(get("/distribution/getDistributionUserDetail"), 0).param("userId", "1421"))
                .andExpect(jsonPath("$.data.orderCount").value(1)).andExpect(jsonPath("$.data.orderAmount").value(30))
                .andExpect(jsonPath("$.data.totalCommission").value(3.00));
    }

    /** A mini-program request of the signed-in fan 1422. */
    private static MockHttpServletRequestBuilder fan(MockHttpServletRequestBuilder request) {
        // All five headers together identify the signed-in fan; the token must equal the value
        // stored in Redis under this openId.
        return request.header("platform", "mini").header("openId", "open-j14-1422").header("token", "tok-j14-1422")
                .header("userViewId", "14422").header("tenantId", "1400").contentType(MediaType.APPLICATION_JSON);
    }
}
