package com.sellario.util;

/**
 * 雪花算法 id 生成工具
 */
public class SnowFlakeUtils {

    private SnowFlakeUtils() {
    }

    /**
     * 生成雪花算法 id 的字符串形式
     */
    public static String getId() {
        return String.valueOf(UniqueKeyGenerator.snowflake().nextId());
    }
}
