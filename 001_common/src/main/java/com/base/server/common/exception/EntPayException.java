/*
 * Unchecked enterprise-payment exception holding a text and an optional partner trade number in
 * Lombok-accessed fields.
 */
package com.base.server.common.exception;

import lombok.Data;

import java.io.Serializable;

/**
 * 企业付款异常类
 */
@Data
public class EntPayException extends RuntimeException implements Serializable {
    public EntPayException() {
    }

    public EntPayException(String msg) {
        // The text is stored in msg rather than passed to super; read it with getMsg.
        this.msg = msg;
    }

    public EntPayException(String msg,String partnerTradeNo) {
        this.msg = msg;
        this.partnerTradeNo = partnerTradeNo;
    }

    private String msg;
    private String partnerTradeNo;
}
