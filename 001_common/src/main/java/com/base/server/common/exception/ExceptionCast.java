/*
 * Static helper that always throws a BizException for the given code, so it never returns
 * normally.
 */
package com.base.server.common.exception;

import com.base.server.common.enums.ErrorCodeEnum;

import java.io.Serializable;

/**
 * @Description: 异常抛出工具类
 */
public class ExceptionCast implements Serializable {

    public static void cast(ErrorCodeEnum errorCodeEnum){
        throw new BizException(errorCodeEnum);
    }

}
