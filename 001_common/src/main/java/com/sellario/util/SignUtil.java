/*
 * Builds and checks MD5 signatures for payment-platform requests and callbacks. getKeyAndValue can
 * turn a DTO into a sorted field map, and createSign signs that map with the key. On receipt,
 * checkSign recomputes the signature over the received map and compares it with its sign entry.
 * getNonceStr supplies random strings for nonce fields.
 */
package com.sellario.util;

import cn.hutool.crypto.digest.DigestUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 支付中台请求 / 回调签名工具
 * <p>签名规则：取所有非空参数（不含 sign），按参数名 ASCII 升序以 key=value 用 &amp; 拼接，
 * 末尾拼上 &amp;key=签名密钥，整体做 MD5 后转大写。</p>
 */
public class SignUtil {

    /** 签名字段名 */
    public static final String SIGN = "sign";

    /**
     * 62 symbols; each of the 32 nonce positions is drawn uniformly from them.
     */
    private static final String NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared SecureRandom. It is thread-safe, so concurrent nonce calls need no lock.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private SignUtil() {
    }

    /**
     * 32 位随机字符串
     */
    public static String getNonceStr() {
        StringBuilder builder = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            builder.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * 取对象（含父类）全部非空字段的 字段名 -> 字符串值，按字段名升序
     * BigDecimal 取 toPlainString，Date 格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static Map<String, String> getKeyAndValue(Object object) {
        // TreeMap keeps the keys in ascending order, matching the sort the signature rule needs.
        Map<String, String> map = new TreeMap<>();
        if (object == null) {
            return map;
        }
        // Walks from the runtime class up to Object. The subclass is visited first, so when it
        // declares a field with the same name as a parent field, containsKey skips the parent's
        // field.
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and compiler-generated fields, such as an inner class's
                // outer-instance reference, are left out, so only instance data is signed.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                // Needed so private fields can be read.
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("读取字段失败：" + field.getName(), e);
                }
                // Null fields are left out entirely; createSign also skips null and blank values.
                if (value != null) {
                    map.put(field.getName(), toText(value));
                }
            }
        }
        return map;
    }

    /**
     * 生成签名
     *
     * @param params     参数（值为空的参数与 sign 不参与签名）
     * @param key        签名密钥
     * @param ignoreKeys 另外不参与签名的参数名
     */
    public static String createSign(Map<String, String> params, String key, String... ignoreKeys) {
        // Calling with no ignoreKeys gives an empty array. An explicit null array makes
        // Arrays.asList throw.
        Set<String> ignore = new HashSet<>(Arrays.asList(ignoreKeys));
        ignore.add(SIGN);
        StringBuilder builder = new StringBuilder();
        // Copying into a TreeMap sorts keys in String order, which is ASCII order for ASCII names.
        // A null key in params would throw here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            // Blank values are skipped, but non-blank values are appended untrimmed, so
            // surrounding spaces change the signature.
            if (ignore.contains(entry.getKey()) || value == null || value.trim().isEmpty()) {
                continue;
            }
            builder.append(entry.getKey()).append('=').append(value).append('&');
        }
        // Trace: params {b=2, a=1, sign=X} with key k build "a=1&b=2&key=k", whose MD5 is returned
        // as uppercase hex.
        builder.append("key=").append(key);
        return DigestUtil.md5Hex(builder.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    /**
     * 校验参数中的 sign 是否与按密钥计算出的签名一致
     */
    public static boolean checkSign(Map<String, String> params, String key) {
        if (params == null || key == null) {
            return false;
        }
        String sign = params.get(SIGN);
        if (sign == null || sign.trim().isEmpty()) {
            return false;
        }
        // The comparison ignores case, so a lowercase hex sign still matches. createSign skips the
        // sign entry, so the received map can be passed unchanged.
        return sign.equalsIgnoreCase(createSign(params, key));
    }

    private static String toText(Object value) {
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Date) {
            // A new SimpleDateFormat is made on each call because the class is not thread-safe. It
            // formats in the JVM default time zone, so the signer and the verifier need the same
            // zone to get equal text.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        return value.toString();
    }
}
