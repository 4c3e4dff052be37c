/*
 * Produces identifiers: snowflake Long ids from hutool, dash-free random UUIDs, login tokens made
 * of two such UUIDs, and random numeric strings.
 */
package com.sellario.util;

import cn.hutool.core.lang.Snowflake;
import cn.hutool.core.util.IdUtil;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * 唯一标识生成器
 */
public class UniqueKeyGenerator {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UniqueKeyGenerator() {
    }

    /**
     * 生成业务 viewId（雪花算法，全局唯一、趋势递增的 Long）
     */
    public static Long generateViewId() {
        return snowflake().nextId();
    }

    /**
     * 生成去掉 "-" 的 32 位 UUID
     */
    public static String generateUUID() {
        // Removing the four dashes leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 生成登录 token（64 位十六进制随机串）
     */
    public static String generateToken() {
        // Two independent 32-character UUIDs joined give 64 hex characters; each random UUID
        // carries 122 random bits.
        return generateUUID() + generateUUID();
    }

    /**
     * 生成 length 位随机数字串（首位不为 0）
     */
    public static String random(int length) {
        if (length <= 0) {
            throw new IllegalArgumentException("length must be positive: " + length);
        }
        StringBuilder builder = new StringBuilder(length);
        // The first digit is drawn from 1-9 so the string never starts with 0; for example,
        // random(4) spans 1000 to 9999.
        builder.append(1 + RANDOM.nextInt(9));
        for (int i = 1; i < length; i++) {
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }

    static Snowflake snowflake() {
        // Package-private so SnowFlakeUtils in the same package takes its ids from this same
        // source.
        return IdUtil.getSnowflake();
    }
}
