/*
 * WeChat official-account credentials for one tenant, the appId and its secret, nested inside
 * TenantH5SettingDto.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 租户的微信公众号配置
 */
@Data
public class WxConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 公众号 appId */
    private String publicAppId;

    /** 公众号 secret */
    private String publicSecret;
}
