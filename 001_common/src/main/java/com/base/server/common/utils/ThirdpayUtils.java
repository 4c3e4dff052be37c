/*
 * Prepares parameters for signing: paraFilter drops empty values and the signature keys, then
 * createLinkString joins what remains into a sorted query string.
 */
package com.base.server.common.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 第三方支付签名参数工具
 */
public class ThirdpayUtils {

    /**
     * 去掉空值以及签名参数（sign、sign_type）本身
     */
    public static Map<String, String> paraFilter(Map<String, String> params) {
        // TreeMap keeps the keys sorted, and a null map yields an empty result.
        Map<String, String> result = new TreeMap<>();
        if (params == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // The key match ignores case, so SIGN and Sign_Type are also dropped.
            if (value == null || value.isEmpty() || "sign".equalsIgnoreCase(key) || "sign_type".equalsIgnoreCase(key)) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * 按参数名的 ASCII 顺序，把参数拼成 “参数=参数值”，以 “&” 连接
     */
    public static String createLinkString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Sorts a copy of the map, so for example {b=2, a=1} becomes a=1&b=2, and values are not
        // URL-encoded.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
