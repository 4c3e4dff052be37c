/*
 * Uniform API response with code, message and data. Codes come either from a ReturnCodeEnum, whose
 * display text becomes the message unless one is passed, or as raw int values; the no-arg
 * constructor leaves code 0 and msg and data null.
 */
package com.sellario.constants;

import com.sellario.enums.ReturnCodeEnum;

import java.io.Serializable;

/**
 * 接口统一返回结果
 *
 * @param <T> 返回数据类型
 */
public class Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 返回码，见 {@link ReturnCodeEnum} */
    private int code;
    /** 返回信息 */
    private String msg;
    /** 返回数据 */
    private T data;

    public Result() {
    }

    public Result(ReturnCodeEnum returnCodeEnum) {
        this.code = returnCodeEnum.getValue();
        this.msg = returnCodeEnum.getDisplay();
    }

    public Result(ReturnCodeEnum returnCodeEnum, T data) {
        this(returnCodeEnum);
        this.data = data;
    }

    /**
     * The given message replaces the enum's display text while the enum's code is kept.
     */
    public Result(ReturnCodeEnum returnCodeEnum, String msg, T data) {
        this.code = returnCodeEnum.getValue();
        this.msg = msg;
        this.data = data;
    }

    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Result(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Uses data's own toString, so the output depends on what the payload prints.
        return "Result{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
