package com.sellario.stubs.base;

import com.base.server.common.dto.TenantH5SettingDto;
import com.base.server.common.service.TenantH5SettingService;
import com.base.server.common.service.WXConfig;
import com.base.server.common.service.ali.BaseAliAuth;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the base service's TenantH5SettingService: a tenant's H5 settings, made of its WeChat public account
 * (WXConfig stand-in) and its Alipay app (BaseAliAuth stand-in), from stub-data.json.
 */
@DubboService
public class TenantH5SettingServiceStub implements TenantH5SettingService {

    private final WXConfig wxConfig;

    private final BaseAliAuth baseAliAuth;

    public TenantH5SettingServiceStub(WXConfigStub wxConfig, BaseAliAuthStub baseAliAuth) {
        this.wxConfig = wxConfig;
        this.baseAliAuth = baseAliAuth;
    }

    @Override
    public TenantH5SettingDto getH5SettingInfo(Long tenantId) {
        TenantH5SettingDto dto = new TenantH5SettingDto();
        dto.setWxConfig(wxConfig.getPublicAppId(tenantId));
        dto.setAliAuthDto(baseAliAuth.getAliSettingByTenantId(tenantId));
        return dto;
    }
}
