/*
 * Builds a new WxMaService on each call from a tenant's mini-program app id, secret, token and AES
 * key, with nothing cached between calls. The optional wx.miniapp.api-host-url property reaches a
 * static field through Spring's setter injection, and it replaces the SDK's default API host only
 * when non-empty.
 */
package com.sellario.server.service.util.weixin;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.api.impl.WxMaServiceImpl;
import cn.binarywang.wx.miniapp.config.impl.WxMaDefaultConfigImpl;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 按租户的小程序配置构建 WxMaService (小程序码等接口)
 */
@Configuration
public class WxQrCodeConfiguration {

    /**
     * Static so the static factory can read it; it stays null until Spring has created this
     * configuration, and a null value keeps the SDK default host.
     */
    private static String apiHostUrl;

    /**
     * The empty default after the colon lets startup succeed when the property is unset; an empty
     * value then means the SDK default host.
     */
    @Value("${wx.miniapp.api-host-url:}")
    public void setApiHostUrl(String url) {
        apiHostUrl = url;
    }

    public static WxMaService getWxMaService(String appId, String secret, String token, String aesKey) {
        WxMaDefaultConfigImpl config = new WxMaDefaultConfigImpl();
        config.setAppid(appId);
        config.setSecret(secret);
        config.setToken(token);
        config.setAesKey(aesKey);
        if (apiHostUrl != null && !apiHostUrl.isEmpty()) {
            config.setApiHostUrl(apiHostUrl);
        }
        WxMaService wxMaService = new WxMaServiceImpl();
        wxMaService.setWxMaConfig(config);
        return wxMaService;
    }
}
