package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 聚合支付退款结果回调参数
 */
@Data
public class ResponseRefundNotifyRestVo implements Serializable {

    /** 商户编码 */
    private String mchCode;

    /** 商户订单号 */
    private String outTradeNo;

    /** 支付平台交易号 */
    private String dealTradeNo;

    /** 商户退款单号 */
    private String outRefundNo;

    /** 退款交易号 */
    private String refundNo;

    /** 签名 */
    private String sign;
}
