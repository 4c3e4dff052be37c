/*
 * Payment application settings: an id that doubles as merchant number, an application code, and
 * the key used for request signatures.
 */
package com.goodthings.financeinterface.dto.resp.payment;

import lombok.Data;

import java.io.Serializable;

/**
 * 支付中台应用配置
 */
@Data
public class ApplyRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 应用id(商户号)
     */
    private String applyId;

    /**
     * 应用编码
     */
    private String applyCode;

    /**
     * 签名密钥
     */
    private String applyKey;
}
