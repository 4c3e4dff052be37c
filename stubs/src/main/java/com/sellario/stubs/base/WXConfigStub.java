package com.sellario.stubs.base;

import com.base.server.common.model.WxConfig;
import com.base.server.common.service.WXConfig;
import com.sellario.stubs.StubData;

import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the base service's WXConfig (each tenant's WeChat mini-program settings), over the tenants of
 * stub-data.json.
 */
@DubboService
public class WXConfigStub implements WXConfig {

    private final StubData stubData;

    public WXConfigStub(StubData stubData) {
        this.stubData = stubData;
    }

    /** The app id of the tenant's mini-program. */
    @Override
    public String getAPPID(Long tenantId) {
        return stubData.find("tenants", t -> Objects.equals(tenantId, t.getLong("id"))).stream()
                .map(t -> t.getString("appId")).findFirst().orElse(null);
    }

    /** The tenant's WeChat public account (wxPublicAccounts); empty when it has none. */
    @Override
    public WxConfig getPublicAppId(Long tenantId) {
        WxConfig config = new WxConfig();
        stubData.find("wxPublicAccounts", a -> Objects.equals(tenantId, a.getLong("tenantId"))).stream().findFirst()
                .ifPresent(a -> {
                    config.setPublicAppId(a.getString("publicAppId"));
                    config.setPublicSecret(a.getString("publicSecret"));
                });
        return config;
    }

}
