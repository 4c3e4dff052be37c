package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 聚合支付下单请求
 */
@Data
public class RequestCreateOrderVo implements Serializable {

    /** 支付渠道：WECHAT / ALIPAY */
    private String payChannel;

    /** 支付方式：JSAPI 等 */
    private String payType;

    /** 商户编码 */
    private String mchCode;

    /** 业务编码 */
    private String serviceCode;

    /** 用户标识（openId / 手机号） */
    private String userSign;

    /** 商户订单号 */
    private String outTradeNo;

    /** 实付金额 */
    private BigDecimal actuallyAmount;

    /** 订单总金额 */
    private BigDecimal totalAmount;

    /** 商品描述 */
    private String productInfo;

    /** 付款码（被扫支付） */
    private String authCode;

    /** 随机字符串 */
    private String nonceStr;

    /** 应用编码 */
    private String applyCode;

    /** 支付结果回调地址 */
    private String payNotifyUrl;

    /** 签名 */
    private String sign;
}
