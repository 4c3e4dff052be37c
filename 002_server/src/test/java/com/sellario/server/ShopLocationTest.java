/*
 * Drives the shop-location endpoints through MockMvc in the full Spring context and checks their
 * JSON. Three calls are covered: the ordered shop list from a point, the distance to a single
 * shop, and whether a shop delivers to a point. The expected distances and shop orders depend only
 * on the coordinates sent and the shop data the context loads.
 */
package com.sellario.server;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Closest shop, distance to a shop, can a shop deliver to an address. The shops come from the base service's
 * stand-ins (stub-data.json: tenant 1, Hangzhou 330100, channel 18, shop 101 西湖店 with a 5 km radius and
 * shop 102 滨江店 with a 3 km radius, about 9.5 km apart).
 */
@SpringBootTest
@AutoConfigureMockMvc
class ShopLocationTest {

    @Autowired
    private MockMvc mvc;

    /**
     * Builds the JSON body by string concatenation, so each double appears in Java's default
     * rendering (30.2100 is sent as 30.21). Tenant 1 and channel 18 are fixed, which leaves
     * getAll, deliveryType and cityId as the values each test varies.
     */
    private ResultActions closest(double latitude, double longitude, int getAll, int deliveryType, long cityId) throws Exception {
        return mvc.perform(post("/lbs/getClosestShop").contentType(MediaType.APPLICATION_JSON)
                .content("{\"latitude\":" + latitude + ",\"longitude\":" + longitude + ",\"tenantId\":1,\"getAll\":" + getAll
                        + ",\"deliveryType\":" + deliveryType + ",\"cityId\":" + cityId + ",\"channel\":18}"));
    }

    @Test
    void shopsNearestFirstOrOnlyTheClosest() throws Exception {
        // With getAll 1 the whole list comes back nearest first: shop 102 at 1.08, then shop 101
        // at 8.66. The expected distances carry two decimals.
        closest(30.2100, 120.2000, 1, 2, 330100)
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data[*].shopId").value(contains(102, 101)))
                .andExpect(jsonPath("$.data[0].distance").value(1.08))
                .andExpect(jsonPath("$.data[1].distance").value(8.66));
        // With getAll 0 from the same point, only the head of that list, shop 102, is expected.
        closest(30.2100, 120.2000, 0, 2, 330100)
                .andExpect(jsonPath("$.data[*].shopId").value(contains(102)));
    }

    @Test
    void deliveryOffersOnlyShopsWhoseRadiusReachesTheUserAndOtherCitiesHaveNone() throws Exception {
        // From this point, delivery type 1 keeps only shop 101, while type 2 on the next call
        // returns both shops, 101 first as the nearer one.
        closest(30.2500, 120.1700, 1, 1, 330100)
                .andExpect(jsonPath("$.data[*].shopId").value(contains(101)));
        closest(30.2500, 120.1700, 1, 2, 330100)
                .andExpect(jsonPath("$.data[*].shopId").value(contains(101, 102)));
        // A city with no matching shops is not an error: the code stays 200 and data is an empty
        // array.
        closest(30.2500, 120.1700, 1, 2, 110100)
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    void distanceToOneShop() throws Exception {
        // This is a GET with query parameters rather than a JSON body. data is a list even for one
        // shop, hence index 0. The distance equals the one the list endpoint gives for the same
        // point.
        mvc.perform(get("/lbs/getShopLbs").param("shopId", "102").param("latitude", "30.2100").param("longitude", "120.2000"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data[0].name").value("滨江店"))
                .andExpect(jsonPath("$.data[0].distance").value(1.08));
    }

    @Test
    void deliveryToAnAddressWithinTheRadiusOnlyAndUnknownShopIsAnError() throws Exception {
        // From the same point as the delivery test, shop 101 answers 1 and shop 102 answers 0,
        // which matches the shop kept by delivery type 1.
        mvc.perform(get("/lbs/canBeDelivered").param("shopId", "101").param("tenantId", "1").param("cityId", "330100")
                        .param("latitude", "30.2500").param("longitude", "120.1700"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(1));
        mvc.perform(get("/lbs/canBeDelivered").param("shopId", "102").param("tenantId", "1").param("cityId", "330100")
                        .param("latitude", "30.2500").param("longitude", "120.1700"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value(0));
        // Under tenant 2, shop 101 is not found. The failure comes back as code 500 with its
        // message in data rather than in msg.
        mvc.perform(get("/lbs/canBeDelivered").param("shopId", "101").param("tenantId", "2").param("cityId", "330100")
                        .param("latitude", "30.2500").param("longitude", "120.1700"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.data").value("门店不存在"));
    }
}
