/*
 * Builds the single AlipayMsgClient bean from alipay.msg.* properties. It takes the SDK client for
 * the app id, points its connector at the configured host, and installs the RSA2 private key and
 * Alipay public key used for message signatures.
 */
package com.sellario.server.config;

import com.alipay.api.msg.AlipayMsgClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 支付宝消息服务客户端配置 (AliNotifyController 监听支付宝回调)
 */
@Configuration
public class AlipayMsgClientConfig {

    @Value("${alipay.msg.appId}")
    private String appId;

    @Value("${alipay.msg.serverHost}")
    private String serverHost;

    /** whether the message service is reached over TLS (wss/https), as Alipay's own is */
    @Value("${alipay.msg.ssl:true}")
    private boolean ssl;

    @Value("${alipay.msg.privateKey}")
    private String privateKey;

    @Value("${alipay.msg.alipayPublicKey}")
    private String alipayPublicKey;

    /**
     * appId, serverHost and both keys have no placeholder default, so startup fails if any of them
     * is unset; only ssl falls back to true.
     */
    @Bean
    public AlipayMsgClient alipayMsgClient() throws Exception {
        AlipayMsgClient client = AlipayMsgClient.getInstance(appId);
        client.setConnector(serverHost, ssl);
        client.setSecurityConfig("RSA2", privateKey, alipayPublicKey);
        return client;
    }
}
