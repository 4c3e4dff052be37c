/*
 * Creates one WxPayService whose WxPayConfig holds only the merchant id and pay base URL from
 * wx.pay.* properties. Every other config field, keys included, stays at its WxPayConfig default
 * here.
 */
package com.sellario.server.config;

import com.github.binarywang.wxpay.config.WxPayConfig;
import com.github.binarywang.wxpay.service.WxPayService;
import com.github.binarywang.wxpay.service.impl.WxPayServiceImpl;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 微信支付 SDK 服务 (商户密钥按租户在使用时设置, 见 WxManage)
 */
@Configuration
public class WxPayConfiguration {

    @Bean
    public WxPayService wxPayService(@Value("${wx.pay.mchId}") String mchId, @Value("${wx.pay.payBaseUrl}") String payBaseUrl) {
        WxPayConfig config = new WxPayConfig();
        config.setMchId(mchId);
        config.setPayBaseUrl(payBaseUrl);
        WxPayService wxPayService = new WxPayServiceImpl();
        // The config object is attached before the bean is returned, so callers get a service
        // already bound to this mchId and base URL.
        wxPayService.setConfig(config);
        return wxPayService;
    }
}
