/*
 * Alipay mini program authorization settings, all plain strings, including key material for
 * encryption and signature checks.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 支付宝小程序授权配置
 */
@Data
public class AliAuth implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appAuthToken;
    private String aesKey;
    private String aliPublicKey;
    private String appId;
}
