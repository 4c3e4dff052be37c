/*
 * Fixes tenant id 6900L and a maximum delivery distance of 5, in units chosen by callers, with 0
 * and 1 for outside or inside range.
 */
package com.sellario.server.constants;

/**
 * @Description: 租户常量类
 */
public class HaoLiLaoConstant {

    public static final Long TENANT_ID = 6900L;

    /**
     * 最大配送距离
     */
    public static final int MAX_DELIVERY_DISTANCE = 5;

    /**
     * 不在配送范围内
     */
    public static final int CAN_BE_NOT_DELIVERED = 0;

    /**
     * 在配送范围内
     */
    public static final int CAN_BE_DELIVERED = 1;
}
