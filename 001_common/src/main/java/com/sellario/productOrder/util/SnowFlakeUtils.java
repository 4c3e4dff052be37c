/*
 * Produces snowflake ids as decimal strings from one generator created at class load and held in a
 * static field.
 */
package com.sellario.productOrder.util;

import cn.hutool.core.lang.Snowflake;
import cn.hutool.core.util.IdUtil;

/**
 * 雪花算法 id 工具（订单号等）
 */
public class SnowFlakeUtils {

    private static final Snowflake SNOWFLAKE = IdUtil.getSnowflake();

    private SnowFlakeUtils() {
    }

    /**
     * 生成一个新的雪花 id（字符串形式）
     */
    public static String getId() {
        return SNOWFLAKE.nextIdStr();
    }
}
