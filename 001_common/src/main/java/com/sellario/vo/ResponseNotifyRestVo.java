package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 聚合支付支付结果回调参数
 */
@Data
public class ResponseNotifyRestVo implements Serializable {

    /** 商户编码 */
    private String mchCode;

    /** 业务编码 */
    private String serviceCode;

    /** 支付渠道 */
    private String payChannel;

    /** 支付结果：SUCCESS 成功 */
    private String resultCode;

    /** 商户订单号 */
    private String outTradeNo;

    /** 渠道交易号 */
    private String tradeNo;

    /** 支付平台交易号 */
    private String dealTradeNo;

    /** 订单总金额 */
    private BigDecimal totalAmount;

    /** 签名 */
    private String sign;
}
