/*
 * Carries one tenant's WeChat settings in a single serializable bean: the mini-program
 * credentials, the publicAppId and publicSecret pair, and the pay fields payAppCode, payMchCode
 * and paySignKey.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 租户微信（小程序、公众号、支付）配置
 */
@Data
public class WxConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String appId;
    private String secret;
    private String token;
    private String aesKey;
    private String type;
    private String publicAppId;
    private String publicSecret;
    private String payAppCode;
    private String payMchCode;
    private String paySignKey;
}
