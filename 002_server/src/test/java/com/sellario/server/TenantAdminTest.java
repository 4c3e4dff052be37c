/*
 * Exercises tenant information, qualification lookups and shop mini-program codes through MockMvc
 * against a full Spring Boot context that also listens on a real port. The setup method inserts
 * fresh wx_config rows for tenants 1 and 6878 before each test. shopCode calls the code endpoint
 * and returns the image URL found in $.data. scan downloads that URL and decodes its QR text with
 * ZXing, so a test can check both the storage location and the page path and scene the code
 * carries. The qualification tests read fixed tenant and shop data and check only the response
 * JSON.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Tenant information and qualifications (base service stand-ins over stub-data.json: tenants 1 and 6878, their
 * shops and qualifications) and shop mini-program codes, made by WeChat (stand-in at wx.miniapp.api-host-url) and
 * stored on Qiniu (stand-in at qiniu.upHost). WeChat and Qiniu are called over HTTP, so the server listens on a free
 * port that server-url follows. The shop's scene carries its city name, which WxMaService posts to WeChat in
 * ISO-8859-1, so the name arrives as "??" (as it does at WeChat).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class TenantAdminTest {

    /**
     * Runs before the application context is created, so RealServer.onFreePort can put its port
     * properties into the registry in time for the DEFINED_PORT server to bind them.
     */
    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Prefix that every generated shop code URL is checked against; it is read from the same
     * property the application is configured with.
     */
    @Value("${qiniu.bucketUrl}")
    private String bucketUrl;

    @BeforeEach
    void miniProgramsOfTheTenants() {
        // Deleting the two app ids first makes the insert repeatable, so each test sees exactly
        // one row per tenant for them however many tests ran before.
        jdbc.update("DELETE FROM wx_config WHERE app_id IN ('wx-j20-1', 'wx-j20-6878')");
        jdbc.update("INSERT INTO wx_config (tenant_id, app_id, secret) VALUES (1, 'wx-j20-1', 's-1'), (6878, 'wx-j20-6878', 's-6878')");
    }

    private String shopCode(long shopId) throws Exception {
        // Asserts code 200 before reading $.data, so a failed creation fails here instead of
        // passing a null URL on to scan.
        String body = mvc.perform(get("/api/shopCode/createShopCode").param("shopId", String.valueOf(shopId)))
                .andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data");
    }

    private static String scan(String url) throws Exception {
        // Plain java.net fetches the image, so the stored file must be reachable over HTTP from
        // the test JVM.
        try (InputStream in = new URL(url).openStream()) {
            // QRCodeReader.decode throws NotFoundException when the image holds no readable QR
            // code, which fails the calling test.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(in))))).getText();
        }
    }

    @Test
    void shopCodeIsMadeOnceAndKeptOnTheShop() throws Exception {
        String code = shopCode(101);
        // The returned URL must sit under the bucket URL and end in .png; the URL itself is the
        // assertion message, so a mismatch shows it.
        assertTrue(code.startsWith(bucketUrl) && code.endsWith(".png"), code);
        // cId 330100 is shop 101's city id in the fixture data; the scene packs shop id, city id
        // and city name into one query value.
        assertEquals("pages/classify/pages/main/index?scene=sId=101&cId=330100&cName=??", scan(code));
        // Getting the same URL back on the second call shows the code is stored on shop 101 and
        // reused, not generated again.
        assertEquals(code, shopCode(101));
    }

    @Test
    void geeCakeShopCodeIsMadeAnewEachTime() throws Exception {
        String first = shopCode(251);
        String second = shopCode(251);
        // Two calls for shop 251 give two different URLs, so this shop's code is not cached; the
        // second is scanned to check the scene is still correct.
        assertNotEquals(first, second);
        assertEquals("pages/classify/pages/main/index?scene=sId=251&cId=310100&cName=??", scan(second));
    }

    @Test
    void tenantInfoCountsItsShopsAndListsItsOwnQualifications() throws Exception {
        // poiNum is matched as the string "5", not the number; contains requires exactly these two
        // qualification names in this order.
        mvc.perform(get("/tenant/getTenantInfo").header("platform", "saas").header("tenantId", "1"))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.tenantName").value("示例商城"))
                .andExpect(jsonPath("$.data.poiNum").value("5"))
                .andExpect(jsonPath("$.data.qualificationsDtos[*].qualificationsName").value(Matchers.contains("营业执照", "食品经营许可证")));
        // An unknown tenant id is answered in the body as code 500 with an error message, not as
        // an HTTP error status.
        mvc.perform(get("/tenant/getTenantInfo").header("platform", "saas").header("tenantId", "404"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("租户不存在"));
    }

    @Test
    void qualificationsAreTheTenantsOrTheShopsByClass() throws Exception {
        // Qualification class 1 returns the tenant's website info together with its two
        // qualifications.
        mvc.perform(get("/qualifications/getTenantOrPoiQualifications").header("tenantId", "1")
                        .param("shopId", "101").param("qualificationsClass", "1"))
                .andExpect(jsonPath("$.data.tenantWebsiteInfoDto.icpNumber").value("浙ICP备00000001号"))
                .andExpect(jsonPath("$.data.qualificationsDtos.length()").value(2));
        // Class 2 returns the given shop's own qualifications: shop 102 has exactly this one image
        // URL.
        mvc.perform(get("/qualifications/getTenantOrPoiQualifications").header("tenantId", "1")
                        .param("shopId", "102").param("qualificationsClass", "2"))
                .andExpect(jsonPath("$.data.qualificationsDtos[*].qualificationsUrl").value(Matchers.contains("https://img.sellario.local/q/102-food.jpg")));
        // Shop 251 has no class 2 qualifications, so the list is present but empty.
        mvc.perform(get("/qualifications/getTenantOrPoiQualifications").header("tenantId", "1")
                        .param("shopId", "251").param("qualificationsClass", "2"))
                .andExpect(jsonPath("$.data.qualificationsDtos.length()").value(0));
    }
}
