/*
 * Builds a WeChat mini-program QR code for one shop and stores it on the shop record.
 * createShopCode loads the shop and its city through remote services and reads the WeChat app id
 * from the config of the shop's tenant. It then builds a query string from the shop id, city id
 * and city name, and passes it with a fixed page path to WxQrCodeService. Shops of the tenant in
 * GeeCakeConstant.TENANT_ID get a new code on every call, while other shops reuse a stored code
 * when one exists. Each newly made code is saved on the shop before it is returned.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.model.City;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BaseShopService;
import com.sellario.domain.WxConfigEntity;
import com.sellario.server.constants.GeeCakeConstant;
import com.sellario.server.dao.WxConfigDao;
import com.sellario.service.PoiService;
import com.sellario.service.ShopCodeService;
import com.sellario.service.ShopService;
import com.sellario.service.WxQrCodeService;
import com.sellario.util.StringUtil;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 生成商店小程序二维码
 */
@Service
@DubboService
public class ShopCodeServiceImpl implements ShopCodeService {
    private static final Logger log = LoggerFactory.getLogger(ShopCodeServiceImpl.class);

    @Autowired
    private WxQrCodeService wxQrCodeService;
    @DubboReference
    private BaseShopService baseShopService;
    @Autowired
    private WxConfigDao wxConfigDao;
    @Autowired
    private PoiService poiService;
    @Autowired
    private ShopService shopService;
    @DubboReference
    private BaseCityService cityService;

    /**
     * Tenant whose shops always get a freshly generated code instead of the stored one.
     */
    private Long TENANT_ID = GeeCakeConstant.TENANT_ID;

    /**
     * 生成小程序二维码，并保存在商铺信息中
     */
    @Override
    public String createShopCode(Long shopId) {
        Shop shop = baseShopService.getById(shopId);
        StringBuilder stringBuffer = new StringBuilder();
        Long tenantId = shop.getTenantId();
        // The shop's city field is cast to long for this lookup, and the city's name goes into the
        // code's parameters.
        City city = cityService.getById((long) shop.getCity());

        // The app id comes from the config of the shop's own tenant, not from the fixed TENANT_ID.
        WxConfigEntity configByTenant = wxConfigDao.getConfigByTenant(tenantId);
        String appId = configByTenant.getAppId();
        if (shop.getTenantId().equals(TENANT_ID)) {
            // Example: shop 12 in city 3 named X gives "sId=12&cId=3&cName=X".
            stringBuffer.append("sId=")
                    .append(shop.getId())
                    .append("&cId=")
                    .append(shop.getCity())
                    .append("&cName=")
                    .append(city.getName());
            String code = wxQrCodeService.saveQrCode(stringBuffer.toString(), appId, "pages/classify/pages/main/index");
            shop.setMiniProgramsMa(code);
            baseShopService.updateByPrimaryKeySelective(shop);
            return code;
        } else {
            // For other tenants a non-empty stored code is returned as is, so no new QR code is
            // requested.
            if (!StringUtil.isEmpty(shop.getMiniProgramsMa()) && null != shop.getMiniProgramsMa()) {
                return shop.getMiniProgramsMa();
            } else {
                // Same parameter string as the branch above, but built from the shopId argument
                // instead of shop.getId().
                stringBuffer.append("sId=")
                        .append(shopId)
                        .append("&cId=")
                        .append(shop.getCity())
                        .append("&cName=")
                        .append(city.getName());
                log.info("自定义参数：" + stringBuffer.toString());
                String code = wxQrCodeService.saveQrCode(stringBuffer.toString(), appId, "pages/classify/pages/main/index");
                shop.setMiniProgramsMa(code);
                baseShopService.updateByPrimaryKeySelective(shop);
                return code;
            }
        }
    }

}
