/*
 * Gives per-tenant settings by tenant id, either as a bare app id string or as a whole WxConfig.
 */
package com.base.server.common.service;

import com.base.server.common.model.WxConfig;

public interface WXConfig {

   public String getAPPID(Long tenantId);
 public WxConfig getPublicAppId(Long tenantId);
    
}
