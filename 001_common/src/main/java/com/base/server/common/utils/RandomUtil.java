/*
 * Produces a six-digit numeric code from a shared SecureRandom.
 */
package com.base.server.common.utils;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * @apiNote 随机工具类
 */
public class RandomUtil implements Serializable {
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * @apiNote 生成6位随机数
     */
    public static String getRandom() {
        // nextInt(900000) gives 0 to 899999, so the result is always 100000 to 999999.
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }
}
