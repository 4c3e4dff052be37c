/*
 * Lists response codes, each a distinct Integer with a Chinese message, and resolves a code back
 * to its constant. The lookup map is filled once in the static block, which runs after every
 * constant has been constructed.
 */
package com.sellario.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：返回码枚举类</p>
 * 与 com.base.server.common.enums.ReturnCodeEnum 同名的返回码取相同的值
 */
public enum ReturnCodeEnum implements Serializable {
    SUCCEED(200, "成功"),
    RELIEVESUCCEED(201, "解绑成功"),
    NO_AUTH(401, "接口访问未授权"),
    PARAMETER_ERROR(402, "参数错误"),
    NO_DATA_PERMISSION(403, "数据访问未授权"),
    ERROR(500, "失败"),
    RERROR(501, "请求信息有误"),
    RERRORCODE(502, "验证码不正确"),
    BUSINESS_ERROR(700, "业务错误"),
    CHECK_ERROR(730, "名称重复，校验未通过"),
    CODE_USED_ERROR(731, "优惠券已使用"),
    QR_CODE_FAILURE_ERROR(732, "二维码已失效"),
    ACTIVITIES_FAILURE_ERROR(733, "活动已失效");

    private Integer value;
    private String display;

    ReturnCodeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getDisplay() {
        return this.display;
    }

    /**
     * Keyed by value; all thirteen values differ, so each constant gets its own entry and none
     * overwrites another.
     */
    private static Map<Integer, ReturnCodeEnum> valueMap = new HashMap<>();

    static {
        for (ReturnCodeEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    public static ReturnCodeEnum getByValue(Integer value) {
        ReturnCodeEnum result = valueMap.get(value);
        // Unknown codes, null included, throw instead of returning null; for example 731 yields
        // CODE_USED_ERROR while 404 throws.
        if (result == null) {
            throw new IllegalArgumentException("No element matches " + value);
        }
        return result;
    }
}
