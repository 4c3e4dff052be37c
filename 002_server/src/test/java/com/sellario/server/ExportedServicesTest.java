package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.pagehelper.PageInfo;
import com.sellario.domain.GiftCertificate;
import com.sellario.domain.ShopEntity;
import com.sellario.dto.GiftCertificateDto;
import com.sellario.server.service.serviceimpl.GiftCertificateServicerImpl;
import com.sellario.server.service.serviceimpl.ShopServiceImpl;
import com.sellario.service.PoiService;
import com.sellario.service.ShopService;
import com.sellario.vo.GiftCertificateVo;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The services that this server exports through Dubbo to the product's other services, called as those
 * services call them: through a Dubbo reference of the exported interface, or on the bean for the public members that
 * the interface does not list. The shops and pois are those of stub-data.json (base service stand-ins); the gift
 * certificates are made by admin 9001 (活动运营) of tenant 9 for its major customer mu-j9-1 (杭州云栖科技).
 */
@SpringBootTest
@AutoConfigureMockMvc
class ExportedServicesTest {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Dubbo references call the exported interfaces as the product's other services do.
     */
    @DubboReference
    private PoiService poiService;

    @DubboReference
    private ShopService shopService;

    @Autowired
    private ShopServiceImpl shopServiceImpl;

    @Autowired
    private GiftCertificateServicerImpl giftCertificateServicer;

    @Test
    void aShopsPoiATenantsShopOfACityAndItsSelfPickupShopsAreFound() {
        assertEquals("徐汇门店", poiService.getById(shopService.getById(202L).getPoiId()).getName());
        // The same city, tenant and channel find one shop id and the list of self-pickup shops.
        // The last argument is null.
        assertEquals(501L, shopServiceImpl.getShopIdByTanentIdChannelId(330100L, 5L, 18));
        List<ShopEntity> pickUp = shopServiceImpl.getExtractSHop(330100L, 5L, 18, null);
        assertEquals(List.of("J5花店湖滨店"), pickUp.stream().map(ShopEntity::getName).collect(Collectors.toList()));
        // compareTo, so the delivery price matches whatever its scale.
        assertEquals(0, new BigDecimal(5).compareTo(pickUp.get(0).getDeliveryPrice()));
    }

    @Test
    @SuppressWarnings("unchecked")
    void giftCertificatesMadeByAnAdminAreListedWithTheCodesLeftTheirCreatorAndCustomer() {
        // Details are found through their certificates' view ids, so they must be deleted before
        // the certificates.
        jdbc.update("DELETE FROM gift_certificate_details WHERE gift_certificate_view_id IN "
                + "(SELECT view_id FROM gift_certificate WHERE tenant_id = 9)");
        jdbc.update("DELETE FROM gift_certificate WHERE tenant_id = 9");
        GiftCertificate certificate = new GiftCertificate();
        certificate.setTenantId(9L);
        certificate.setVoucherAmount(new BigDecimal(50));
        certificate.setNum(3L);
        certificate.setAdminUserViewId("9001");
        certificate.setMajorUserId("mu-j9-1");
        giftCertificateServicer.saveGiftCertificate(certificate);

        GiftCertificateDto query = new GiftCertificateDto();
        query.setTenantId(9L);
        query.setPageNum(1);
        query.setPageSize(10);
        Map<String, Object> listed = (Map<String, Object>) giftCertificateServicer.giftCertificateList(query).getData();
        // Only 1, because every certificate of tenant 9 was deleted above.
        assertEquals(1L, listed.get("total"));
        GiftCertificateVo made = ((PageInfo<GiftCertificateVo>) listed.get("list")).getList().get(0);
        assertEquals(3, made.getNumRemain());
        // 3 codes of 50 each leave 150.
        assertEquals(0, new BigDecimal(150).compareTo(made.getRemainingAmount()));
        // The creator and customer come back as names resolved from 9001 and mu-j9-1.
        assertEquals("活动运营", made.getCreater());
        assertEquals("杭州云栖科技", made.getMajorUserName());
    }
}
