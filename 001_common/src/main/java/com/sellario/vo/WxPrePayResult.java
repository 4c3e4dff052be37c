package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 小程序/公众号 JSAPI 调起支付参数（聚合支付下单返回的 data），与 WxPayMpOrderResult 同构
 */
@Data
public class WxPrePayResult implements Serializable {

    private String appId;

    private String timeStamp;

    private String nonceStr;

    /** 订单详情扩展字符串（prepay_id=...），返回数据中的 package */
    private String packageValue;

    private String signType;

    private String paySign;
}
