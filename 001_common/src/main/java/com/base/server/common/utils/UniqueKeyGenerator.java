/*
 * Thin wrappers over Hutool's IdUtil: a snowflake long for view ids and a 32-character UUID string
 * without hyphens.
 */
package com.base.server.common.utils;

import cn.hutool.core.util.IdUtil;

/**
 * 唯一键生成器
 */
public class UniqueKeyGenerator {

    /**
     * 生成外显 id（雪花算法，全局唯一、按时间递增的正 long）
     */
    public static long generateViewId() {
        return IdUtil.getSnowflakeNextId();
    }

    /**
     * 生成 32 位不带横线的 UUID
     */
    public static String generateUUID() {
        return IdUtil.simpleUUID();
    }
}
