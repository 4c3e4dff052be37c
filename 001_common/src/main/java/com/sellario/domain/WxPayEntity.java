/*
 * Wraps a single WeChat Pay merchant key string in a serializable bean.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 微信支付商户配置
 */
@Data
public class WxPayEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mchKey;
}
