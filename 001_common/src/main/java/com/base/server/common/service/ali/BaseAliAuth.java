/*
 * Declares tenant-scoped Ali auth calls: getting a String access token, fetching user info as JSON
 * with it, and reading the tenant's Ali setting.
 */
package com.base.server.common.service.ali;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.AliAuthDto;

public interface BaseAliAuth {

    String getAccessToken(String aliToken, Long tenantId);

    JSONObject getUserinfo(String accessToken, Long tenantId);

    AliAuthDto getAliSettingByTenantId(Long tenantId);

}
