/*
 * Generic response envelope. The success and error factories fill errCode and msg, only success
 * sets data, and code is never set by either factory.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 聚合支付等外部服务的通用返回，errCode 为 "0" 表示成功
 */
@Data
public class BaseResponse<T> implements Serializable {

    private static final String SUCCESS_CODE = "0";
    private static final String ERROR_CODE = "-1";

    /** 错误码，"0" 成功 */
    private String errCode;

    /** 返回码 */
    private String code;

    /** 返回信息 */
    private String msg;

    /** 返回数据 */
    private T data;

    public static <T> BaseResponse<T> success(T data) {
        BaseResponse<T> response = new BaseResponse<>();
        response.setErrCode(SUCCESS_CODE);
        response.setMsg("success");
        response.setData(data);
        return response;
    }

    /**
     * data stays null and code is unset; errCode "-1" and msg alone mark the failure.
     */
    public static <T> BaseResponse<T> error(String msg) {
        BaseResponse<T> response = new BaseResponse<>();
        response.setErrCode(ERROR_CODE);
        response.setMsg(msg);
        return response;
    }
}
