/*
 * Looks up config by app id, or by a tenant id given as a String.
 */
package com.sellario.service;

import com.sellario.domain.WxConfigEntity;

public interface WxConfigService {

    WxConfigEntity getConfig(String appId);

    WxConfigEntity getConfigByTenant(String tenantId);
}
