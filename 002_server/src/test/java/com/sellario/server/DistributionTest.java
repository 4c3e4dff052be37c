package com.sellario.server;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.sellario.dto.NewLevelDto;
import com.sellario.dto.NewLevelDtoList;
import com.sellario.dto.distribution.MDistributionTenantSettingDto;
import com.sellario.service.DistributionManageService;
import com.sellario.service.MDistributionTenantSettingService;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * J14: distribution (affiliate sales). Tenant 1400 of stub-data.json: user 1401 becomes a distributor, user 1402 is
 * a new customer whose order j14-o1 (2 x 100) is rebated, user 1403 an old customer (a completed order j14-o0).
 * The admin's setting and the order service's "order paid" come in through this server's Dubbo providers.
 */
@SpringBootTest
@AutoConfigureMockMvc
class DistributionTest {

    private static final long TENANT = 1400L;

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private MDistributionTenantSettingService settingService;

    @Autowired
    private DistributionManageService manageService;

    @BeforeEach
    void clean() {
        for (String table : List.of("m_distribution_tenant_setting", "m_distribution_ratio", "m_distribution_level_mod_record",
                "m_distribution_consumer_orders", "m_distribution_team_relation_dto", "m_distribution_tenant_pool_dto")) {
            jdbc.update("DELETE FROM " + table + " WHERE tenant_id = ?", TENANT);
        }
    }

    /** Personal mode, all goods at 10%, anyone may become a distributor; level 1 from 0 earns 50%, level 2 from 1000 earns 80%. */
    private void saveSetting() {
        MDistributionTenantSettingDto dto = new MDistributionTenantSettingDto();
        dto.setTenantId(TENANT);
        dto.setReleaseType(1);
        dto.setChooseGoods((byte) 1);
        dto.setGoodsRebates(new BigDecimal("10"));
        dto.setSharing((byte) 1);
        dto.setFlag((byte) 1);
        dto.setSalesThreshold((byte) 1);
        dto.setInviteRelationship((byte) 2);
        NewLevelDtoList levels = new NewLevelDtoList();
        levels.setNewLevelDto(List.of(level(1, "铜牌", "0", "50"), level(2, "银牌", "1000", "80")));
        dto.setNewLevelDtoList(levels);
        settingService.distributionSet(dto);
    }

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
        saveSetting();
        mvc.perform(get("/api/distributionManage/getRebateLevels").param("tenantId", "1400"))
                .andExpect(jsonPath("$.data.length()").value(2)).andExpect(jsonPath("$.data[0].1").value("铜牌"));

        mvc.perform(get("/api/distributionManage/saveSalesUser").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data").value(1));
        mvc.perform(get("/api/distributionManage/inviteSalesUser").param("tenantId", "1400").param("userId", "1402")
                        .param("fathersUserId", "1401"))
                .andExpect(jsonPath("$.data").value(1));
        Long father = jdbc.queryForObject("SELECT father_user_id FROM m_distribution_level_mod_record WHERE user_id = 1402 AND tenant_id = 1400", Long.class);
        org.junit.jupiter.api.Assertions.assertEquals(1401L, father);

        manageService.saveRebateInfo("j14-o1", 1, TENANT);

        // 200 x 10% x 50% of the distributor's level
        mvc.perform(get("/api/distributionManage/selectSalesUserXCX").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data.distributionCode").value(2))
                .andExpect(jsonPath("$.data.stayRebate").value(10.0));
    }

    @Test
    void anOldCustomerIsNotBoundAndADistributorIsSavedOnce() throws Exception {
        saveSetting();
        mvc.perform(get("/api/distributionManage/saveSalesUser").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data").value(1));
        mvc.perform(get("/api/distributionManage/saveSalesUser").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data").value(-1));
        mvc.perform(get("/api/distributionManage/inviteSalesUser").param("tenantId", "1400").param("userId", "1403")
                        .param("fathersUserId", "1401"))
                .andExpect(jsonPath("$.data").value(1));
        Long father = jdbc.queryForObject("SELECT father_user_id FROM m_distribution_level_mod_record WHERE user_id = 1403 AND tenant_id = 1400", Long.class);
        org.junit.jupiter.api.Assertions.assertNull(father);
    }

    @Test
    void withoutASettingNoOneBecomesADistributor() throws Exception {
        mvc.perform(get("/api/distributionManage/saveSalesUser").param("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data").value(-2));
    }

    /** The mini-program's /distribution/* path through the functional distribution service: commission 10% of the fan's 200. */
    @Test
    void aDistributorWithdrawsNoMoreThanTheAvailableCommission() throws Exception {
        mvc.perform(get("/distribution/saveDistributionUser").header("tenantId", "1400").header("userId", "1401"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(post("/distribution/xcxAddFans").header("tenantId", "1400").header("userId", "1402")
                        .contentType(MediaType.APPLICATION_JSON).content("{\"parentUserId\":1401}"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/distribution/getXCXWithdrawCashVo").header("tenantId", "1400").param("userId", "1401"))
                .andExpect(jsonPath("$.data.availableAmount").value(20.0));

        mvc.perform(post("/distribution/initiatingWithdrawal").header("tenantId", "1400").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":1401,\"withdrawalPrice\":25}"))
                .andExpect(jsonPath("$.code").value(700)).andExpect(jsonPath("$.msg").value("提现金额不能大于可提现金额"));
        mvc.perform(post("/distribution/initiatingWithdrawal").header("tenantId", "1400").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":1401,\"withdrawalPrice\":15}"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(5.0));
        mvc.perform(post("/distribution/initiatingWithdrawal").header("tenantId", "1400").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":1401,\"withdrawalPrice\":10}"))
                .andExpect(jsonPath("$.code").value(700));
    }
}
