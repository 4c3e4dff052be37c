/*
 * Thin static wrappers over fastjson for turning objects into JSON text and parsing JSON text into
 * beans, lists or a JSONObject.
 */
package com.sellario.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON 工具类（基于 fastjson）
 */
public class JSONUtil {

    private JSONUtil() {
    }

    /** 对象转 JSON 字符串 */
    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    /** JSON 字符串转对象，字符串为空时返回 null */
    public static <T> T parse(String json, Class<T> clazz) {
        // Malformed text makes fastjson throw its JSONException instead of returning null.
        return JSON.parseObject(json, clazz);
    }

    /** JSON 数组字符串转对象列表，字符串为空时返回 null */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /** 对象（Bean、Map 或 JSON 对象字符串）转 JSONObject */
    public static JSONObject toJSON(Object object) {
        if (object == null) {
            return null;
        }
        // An existing JSONObject is returned as the same reference, not a copy, so later changes
        // reach the caller's object.
        if (object instanceof JSONObject) {
            return (JSONObject) object;
        }
        if (object instanceof String) {
            return JSON.parseObject((String) object);
        }
        // Beans and Maps are converted by JSON.toJSON. The cast throws ClassCastException when the
        // input turns into a non-object, such as a JSONArray from a List or a plain number.
        return (JSONObject) JSON.toJSON(object);
    }
}
