package com.sellario.stubs.base;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.AliAuthDto;
import com.base.server.common.service.ali.BaseAliAuth;
import com.sellario.stubs.StubData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the base service's BaseAliAuth: each tenant's Alipay mini-program (aliApps of stub-data.json) and
 * sign-in through it. Auth codes of the app's Alipay users (aliUsers) are exchanged for access tokens kept in memory;
 * a code or token unknown to the tenant's app is refused as Alipay refuses it.
 */
@DubboService
public class BaseAliAuthStub implements BaseAliAuth {

    private final StubData stubData;

    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();

    public BaseAliAuthStub(StubData stubData) {
        this.stubData = stubData;
    }

    @Override
    public String getAccessToken(String aliToken, Long tenantId) {
        String appId = getAliSettingByTenantId(tenantId).getAppId();
        JSONObject user = stubData.find("aliUsers", u -> Objects.equals(appId, u.getString("appId")) && Objects.equals(aliToken, u.getString("authCode")))
                .stream().findFirst().orElseThrow(() -> new IllegalArgumentException("invalid auth_code " + aliToken + " for tenant " + tenantId));
        String accessToken = "authusrB" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(accessToken, user);
        return accessToken;
    }

    @Override
    public JSONObject getUserinfo(String accessToken, Long tenantId) {
        String appId = getAliSettingByTenantId(tenantId).getAppId();
        JSONObject user = accessToken == null ? null : tokens.get(accessToken);
        if (user == null || !Objects.equals(appId, user.getString("appId"))) {
            throw new IllegalArgumentException("invalid auth_token for tenant " + tenantId);
        }
        JSONObject info = new JSONObject(new LinkedHashMap<>(user));
        info.remove("authCode");
        return info;
    }

    /** The tenant's Alipay app; no app id when the tenant has none. */
    @Override
    public AliAuthDto getAliSettingByTenantId(Long tenantId) {
        AliAuthDto dto = new AliAuthDto();
        stubData.find("aliApps", a -> Objects.equals(tenantId, a.getLong("tenantId"))).stream().findFirst()
                .ifPresent(a -> dto.setAppId(a.getString("appId")));
        return dto;
    }
}
