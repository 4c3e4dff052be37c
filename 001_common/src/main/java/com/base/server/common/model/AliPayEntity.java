/*
 * Per-shop Alipay settings: notify and return URLs, seller, partner and app ids, and the private
 * and public key strings.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class AliPayEntity implements Serializable {
    public Long id;
    public String shopId;
    public String alipayPayNotifyUrl;
    public String alipayReturn;
    public String alipaySellerId;
    public String alipayPartner;
    public String alipayAppId;
    public String alipayPrivateKey;
    public String alipayPublicKey;

}
