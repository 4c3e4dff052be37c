/*
 * Tests the postage template, charging mode and preferential configuration endpoints through
 * MockMvc, using JdbcTemplate first to delete or insert the rows a test relies on. Template use
 * counts block deletion of a template in use while a new one can be deleted. A charging mode or
 * preferential configuration read for a tenant with no row comes back with default values and can
 * then be updated. The tests expect preferential id 42 to be unknown, so calls naming it answer
 * code 500.
 */
package com.sellario.server;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Post templates, charging mode, preferential configuration.
 * The goods on a template come from the product service's stand-in (stub-data.json: template 900001 of tenant 1).
 */
@SpringBootTest
@AutoConfigureMockMvc
class ShippingAndPricingSettingsTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void templateInUseIsCountedAndCannotBeDeletedWhileAFreeOneCan() throws Exception {
        jdbc.update("DELETE FROM post_template WHERE id = 900001");
        // Recreated with a fixed id so the goods counts and the delete refusal can be checked
        // against 900001.
        jdbc.update("INSERT INTO post_template (id, tenant_id, name, type) VALUES (900001, 1, '全国', 1)");
        mvc.perform(post("/postTemplate/config/addTemplate").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"tenantId\":1,\"name\":\"江浙沪\",\"type\":1,\"templateConfig\":[{\"basisNum\":1,"
                                + "\"floorPrice\":8,\"transfinite\":1,\"exceedPrice\":2,\"canExpressAreaList\":[{\"areaName\":\"浙江\"}]}]}"))
                .andExpect(jsonPath("$.code").value(200));
        // MAX(id) picks the template just added, even if earlier runs left others with the same
        // name.
        Long freeId = jdbc.queryForObject("SELECT MAX(id) FROM post_template WHERE tenant_id = 1 AND name = '江浙沪'", Long.class);

        // The filter below finds 900001 only if it lies among the 50 rows of page 1.
        String page = mvc.perform(post("/postTemplate/config/listForPage")
                        .param("tenantId", "1").param("pageIndex", "1").param("pageSize", "50"))
                .andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString();
        String inUse = "$.data.list[?(@.id == 900001)]";
        // The filter expression yields a list, hence List.of around each count.
        assertEquals(List.of(2), JsonPath.read(page, inUse + ".shopGoodsNum"));
        assertEquals(List.of(2), JsonPath.read(page, inUse + ".shopNum"));
        assertEquals(List.of(1), JsonPath.read(page, inUse + ".menuGoodsNum"));

        // The refusal comes as code 500 with its message in data.
        mvc.perform(get("/postTemplate/config/delTemplate").param("tenantId", "1").param("id", "900001"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.data").value("该模板在使用，暂不可删除"));
        mvc.perform(get("/postTemplate/config/delTemplate").param("tenantId", "1").param("id", freeId.toString()))
                .andExpect(jsonPath("$.code").value(200));
    }

    @Test
    void chargingModeIsCreatedAtZeroThenUpdated() throws Exception {
        // Removing tenant 77's row makes the first read return chargeMode 0.
        jdbc.update("DELETE FROM charging_mode WHERE tenant_id = 77");
        mvc.perform(get("/post/chargingMode/selectChargingMode").param("tenantId", "77"))
                .andExpect(jsonPath("$.data.chargeMode").value(0));
        // The parameter is named chargingMode, but the value reads back as chargeMode.
        mvc.perform(get("/post/chargingMode/updateChargingMode").param("tenantId", "77").param("chargingMode", "2"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/post/chargingMode/selectChargingMode").param("tenantId", "77"))
                .andExpect(jsonPath("$.data.chargeMode").value(2));
    }

    @Test
    void preferentialConfigIsCreatedThenSwitchedAndAnUnknownOneIsAnError() throws Exception {
        // The POST with a tenantId header returns the configuration of shop 101 with a viewId,
        // which later calls use as the preferential id.
        String config = mvc.perform(post("/preferential/config/getPreferentialConfig").header("tenantId", "1").param("shopId", "101"))
                .andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString();
        // toString because the viewId may come back as a number and is sent as a request
        // parameter.
        String preferentialId = JsonPath.read(config, "$.data.viewId").toString();
        mvc.perform(post("/preferential/config/updatePreferentialIsDesign").param("preferentialId", preferentialId).param("isDesign", "1"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(post("/preferential/config/getPreferentialConfig").header("tenantId", "1").param("shopId", "101"))
                .andExpect(jsonPath("$.data.isDesign").value(1));
        // The test expects id 42 not to exist, so the update fails with 500.
        mvc.perform(post("/preferential/config/updatePreferentialConfig").param("preferentialId", "42").param("confirmType", "1"))
                .andExpect(jsonPath("$.code").value(500));
    }

    @Test
    void discountsKnocksAndPriceChangeLimitsAreSavedAndReadBack() throws Exception {
        for (String table : new String[] {"change_price_config", "discount_config"}) {
            // Child rows are deleted first, since the subquery finds them through parent rows that
            // the next statement removes.
            jdbc.update("DELETE FROM " + table + " WHERE preferential_id IN (SELECT view_id FROM preferential_config WHERE tenant_id = 1601)");
        }
        jdbc.update("DELETE FROM preferential_config WHERE tenant_id = 1601");
        // The freshly created configuration is expected to start with an increase limit of
        // 100000.0.
        String config = mvc.perform(post("/preferential/config/getPreferentialConfig").header("tenantId", "1601").param("shopId", "101"))
                .andExpect(jsonPath("$.data.changePriceConfig.increaseMon").value(100000.0))
                .andReturn().getResponse().getContentAsString();
        String preferentialId = JsonPath.read(config, "$.data.viewId").toString();

        // Comma-separated discounts are expected back as two config values in the same order.
        mvc.perform(post("/preferential/config/updateDiscount").param("preferentialId", preferentialId).param("discounts", "9.5,8.8"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(post("/preferential/config/updateKnock").param("preferentialId", preferentialId).param("knocks", "5"))
                .andExpect(jsonPath("$.code").value(200));
        // The view id is placed unquoted, as a number, into the JSON body.
        mvc.perform(post("/preferential/config/saveChangePrice").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"preferentialId\":" + preferentialId + ",\"increaseMon\":50,\"reduceMon\":20,\"increaseProp\":30,\"reduceProp\":10}"))
                .andExpect(jsonPath("$.code").value(200));
        // The change-price type of 2 is expected back as changePriceConfig.status.
        mvc.perform(post("/preferential/config/changePriceType").param("preferentialId", preferentialId).param("changePriceType", "2"))
                .andExpect(jsonPath("$.code").value(200));

        mvc.perform(post("/preferential/config/getPreferentialConfig").header("tenantId", "1601").param("shopId", "101"))
                .andExpect(jsonPath("$.data.discountConfigForDiscount[*].configValue", contains("9.5", "8.8")))
                .andExpect(jsonPath("$.data.discountConfigForKnock[*].configValue", contains("5")))
                .andExpect(jsonPath("$.data.changePriceConfig.increaseMon").value(50.0))
                .andExpect(jsonPath("$.data.changePriceConfig.reduceMon").value(20.0))
                .andExpect(jsonPath("$.data.changePriceConfig.increaseProp").value(30.0))
                .andExpect(jsonPath("$.data.changePriceConfig.reduceProp").value(10.0))
                .andExpect(jsonPath("$.data.changePriceConfig.status").value(2));
        // Saving limits for the unknown id 42 answers 500.
        mvc.perform(post("/preferential/config/saveChangePrice").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"preferentialId\":42,\"increaseMon\":50}"))
                .andExpect(jsonPath("$.code").value(500));
    }
}
