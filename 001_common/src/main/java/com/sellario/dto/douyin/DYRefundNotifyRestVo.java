/*
 * Douyin refund callback envelope: timestamp, nonce, signature and type, with the callback body
 * left as a JSON String in msg.
 */
package com.sellario.dto.douyin;

import lombok.Data;

import java.io.Serializable;

/**
 * 抖音退款回调
 */
@Data
public class DYRefundNotifyRestVo implements Serializable {

    private Long timestamp;

    private String nonce;

    /**
     * 回调内容(json)
     */
    private String msg;

    private String msg_signature;

    private String type;
}
