package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 聚合支付退款请求
 */
@Data
public class RequestRefundOrderVo implements Serializable {

    /** 商户编码 */
    private String mchCode;

    /** 应用编码 */
    private String applyCode;

    /** 支付渠道 */
    private String payChannel;

    /** 商户订单号 */
    private String outTradeNo;

    /** 支付平台交易号 */
    private String dealTradeNo;

    /** 商户退款单号 */
    private String outRefundNo;
    /** 退款金额 */
    private BigDecimal refundAmount;

    /** 订单总金额 */
    private BigDecimal totalAmount;

    /** 随机字符串 */
    private String nonceStr;

    /** 退款结果回调地址 */
    private String refundNotifyUrl;

    /** 签名 */
    private String sign;
}
