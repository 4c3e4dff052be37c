/*
 * Generates numeric viewIds as Long values from a Snowflake generator created once and kept in a
 * static field.
 */
package com.sellario.productOrder.util;

import cn.hutool.core.lang.Snowflake;
import cn.hutool.core.util.IdUtil;

/**
 * 业务主键（viewId）生成器：基于雪花算法，全局唯一且趋势递增
 */
public class UniqueKeyGenerator {

    private static final Snowflake SNOWFLAKE = IdUtil.getSnowflake();

    private UniqueKeyGenerator() {
    }

    /**
     * 生成一个新的 viewId
     */
    public static Long generateViewId() {
        return SNOWFLAKE.nextId();
    }
}
