/*
 * Wraps fastjson object parsing with a guard for blank input.
 */
package com.base.server.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON 工具（fastjson）
 */
public class JSONUtil {

    /**
     * 把 JSON 对象字符串解析为 JSONObject；空白字符串得到 null
     */
    public static JSONObject parseObject(String text) {
        // Null, empty or whitespace-only text returns null before fastjson sees it, while
        // malformed JSON still throws from JSON.parseObject.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return JSON.parseObject(text);
    }
}
