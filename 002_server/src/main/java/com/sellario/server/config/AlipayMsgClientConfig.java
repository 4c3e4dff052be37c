package com.sellario.server.config;

import org.springframework.context.annotation.Configuration;

/**
 * 支付宝消息客户端配置 (AliAESUtil 注入)
 */
@Configuration
public class AlipayMsgClientConfig {
}
