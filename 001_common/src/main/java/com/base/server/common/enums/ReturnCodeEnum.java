/*
 * Enumerates API return codes with their message text. 200 means success, 3xx covers account,
 * login and SMS checks, 4xx covers authorization and parameter problems, 500 is a generic failure,
 * 600 means not logged in and 7xx covers business errors. getByValue resolves a code through a map
 * filled at class initialization and throws IllegalArgumentException for an unknown code.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：返回码枚举类</p>
 */
public enum ReturnCodeEnum implements IBaseEnum, Serializable {
    SUCCEED(200, "成功"),
    USERNAME_EXIST(300, "账号已存在"),//注册
    PHONE_EXIST(301, "手机号已存在"),//注册
    NO_PHONE(302, "手机号不存在"),//登录
    PHONE_CODE_OUTNUMBER(303, "一天之内只能发送10条短信"),//发送验证码
    NO_AUTH(401, "接口访问未授权"),
    PARAMETER_ERROR(402, "参数错误"),
    NO_DATA_PERMISSION(403, "数据访问未授权"),
    NO_SECURITY_PERMISSION(404, "安全账户访问未授权"),
    ERROR(500, "失败"),
    NO_LOGIN(600, "用户未登录"),
    /**
     * 700 is the generic business error; 710 to 725 below are specific business failures.
     */
    BUSINESS_ERROR(700, "业务错误"),
    SHOP_NO_MAPPING(710, "店铺未指定工厂"),
    ORDER_NOT_EXIST_ARRIVETIME(715, "订单未指定送达时间"),
    ERROR_ADDRESS_ANALYZE(720, "地址解析错误"),
    MISS_SUPPLIER_PRICE(722, "商品缺少供应价"),
    MTTG_COUPON_ERROR(725, "美团团购券码操作失败");


    private Integer value;
    private String display;

    @Override
    public Integer getValue() {
        return this.value;
    }

    @Override
    public String getDisplay() {
        return this.display;
    }

    private ReturnCodeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }
    private static Map<Integer, ReturnCodeEnum> valueMap = new HashMap<>();
    static {
        for (ReturnCodeEnum e : values()) {
            valueMap.put(e.value, e);
        }
    }

    /**
     * For example, getByValue(404) returns NO_SECURITY_PERMISSION, while 201 or null throws.
     */
    public static ReturnCodeEnum getByValue(Integer value){
        ReturnCodeEnum result =  valueMap.get(value);
        if(result==null){
            throw new IllegalArgumentException("No element matches " + value);
        }else {
            return result;
        }
    }
}
