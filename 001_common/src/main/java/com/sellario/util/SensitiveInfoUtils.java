/*
 * Masks personal data for display by handing names, mobile numbers and email addresses to hutool's
 * DesensitizedUtil, which decides the exact masking format.
 */
package com.sellario.util;

import cn.hutool.core.util.DesensitizedUtil;

/**
 * 敏感信息脱敏工具
 */
public class SensitiveInfoUtils {

    private SensitiveInfoUtils() {
    }

    /** 中文姓名：只显示第一个汉字，如 张** */
    public static String chineseName(String fullName) {
        return DesensitizedUtil.chineseName(fullName);
    }

    /** 手机号：前三位后四位，如 138****1234 */
    public static String mobilePhone(String phone) {
        return DesensitizedUtil.mobilePhone(phone);
    }

    /** 邮箱：只显示 @ 前第一个字母，如 d**@126.com */
    public static String email(String email) {
        return DesensitizedUtil.email(email);
    }
}
