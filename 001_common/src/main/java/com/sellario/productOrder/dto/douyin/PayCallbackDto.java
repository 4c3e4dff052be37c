/*
 * Lombok @Data bean for the callback envelope: timestamp, nonce, msg_signature and type around the
 * JSON msg body.
 */
package com.sellario.productOrder.dto.douyin;

import lombok.Data;

import java.io.Serializable;

/**
 * 抖音小程序支付回调参数
 */
@Data
public class PayCallbackDto implements Serializable {

    private Long timestamp;

    private String nonce;

    /**
     * 回调内容(json)
     */
    private String msg;

    private String msg_signature;

    private String type;
}
