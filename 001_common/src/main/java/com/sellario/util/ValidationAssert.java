package com.sellario.util;

/**
 * 参数校验断言
 */
public class ValidationAssert {

    private ValidationAssert() {
    }

    /**
     * 断言对象不为 null
     *
     * @param name 参数名称或完整提示（以"为空"结尾时原样作为异常信息）
     * @throws IllegalArgumentException 对象为 null
     */
    public static void isNotNull(Object object, String name) {
        if (object == null) {
            throw new IllegalArgumentException(name != null && name.endsWith("为空") ? name : name + "不能为空");
        }
    }
}
