/*
 * Signs payment requests: getKeyAndValue flattens a request object into a name-sorted string map,
 * and createSign hashes such a map with a secret into an uppercase MD5 hex string. Request fields,
 * including any nonce from getNonceStr, must be set before flattening, since the map holds string
 * copies.
 */
package com.igoodsale.framework.utils;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SecureUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

/**
 * 聚合支付请求签名工具：参数按名称的 ASCII 顺序排列，去掉空值和 sign 本身，
 * 拼成 k1=v1&k2=v2&...&key=签名密钥，取 MD5 并转大写
 */
public class SignUtil {

    private static final String SIGN_FIELD = "sign";

    /**
     * 32 位随机字符串（字母与数字）
     */
    public static String getNonceStr() {
        return RandomUtil.randomString(32);
    }

    /**
     * 把请求对象（含父类）的非静态、非 null 字段转成 名称 -> 字符串值，按名称排序
     */
    public static Map<String, String> getKeyAndValue(Object obj) {
        Map<String, String> map = new TreeMap<>();
        if (obj == null) {
            return map;
        }
        // Starts at the runtime class and climbs to, but not including, Object; a subclass field
        // hides a same-named parent field because names already present are skipped.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(obj);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("无法读取字段 " + field.getName(), e);
                }
                if (value != null) {
                    // toPlainString keeps decimals out of exponent form, e.g. 1E+2 signs as 100.
                    map.put(field.getName(), value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value));
                }
            }
        }
        return map;
    }

    /**
     * 按上面的规则用 key 为参数签名
     */
    public static String createSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            // Example: {b=2, a=1, sign=X, c=} with key K signs a=1&b=2&key=K; empty values and
            // sign itself drop out.
            if (SIGN_FIELD.equals(entry.getKey()) || value == null || value.isEmpty()) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(value).append('&');
        }
        sb.append("key=").append(key);
        return SecureUtil.md5(sb.toString()).toUpperCase();
    }
}
