/*
 * Resolves one tenant's callback URL settings as a TenantCallbackUrl, looked up by the Long tenant
 * id.
 */
package com.base.server.common.service;

import com.base.server.common.model.TenantCallbackUrl;

/**
 * 品牌回调URL配置
 */
public interface TenantCallbackUrlConfig {
    public TenantCallbackUrl getTenantCallbackUrl(Long tenantId);
}
