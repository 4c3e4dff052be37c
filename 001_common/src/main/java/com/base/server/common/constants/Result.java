/*
 * Uniform response envelope carrying a numeric code, a message and an optional payload. The
 * enum-based constructors read the code and display text from ReturnCodeEnum and pass them on to
 * the two int-based constructors, which set the fields.
 */
package com.base.server.common.constants;

import com.base.server.common.enums.ReturnCodeEnum;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 接口统一返回结果
 *
 * @param <T> 返回数据类型
 */
@Data
@NoArgsConstructor
public class Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 返回码，见 {@link ReturnCodeEnum} */
    private int code;
    /** 返回信息 */
    private String msg;
    /** 返回数据 */
    private T data;

    public Result(ReturnCodeEnum returnCodeEnum) {
        this(returnCodeEnum.getValue(), returnCodeEnum.getDisplay());
    }

    public Result(ReturnCodeEnum returnCodeEnum, T data) {
        this(returnCodeEnum.getValue(), returnCodeEnum.getDisplay(), data);
    }

    /**
     * Keeps the enum's code but replaces its display text with the given msg.
     */
    public Result(ReturnCodeEnum returnCodeEnum, String msg, T data) {
        this(returnCodeEnum.getValue(), msg, data);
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
}
