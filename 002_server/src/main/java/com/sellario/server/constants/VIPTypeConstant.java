/*
 * Final int flags 0 and 1 and status codes -1 and 1. As compile-time constants they are copied
 * into callers, so changing a value requires recompiling those callers.
 */
package com.sellario.server.constants;

public class VIPTypeConstant {

    /**
     * FLAGE 常量数字1
     */
    public final static int FLAG_ONE = 1;

    /**
     * FLAGE 常量数字0
     */
    public final static int FLAG_ZERO = 0;

    /**
     * 状态常量数字-1
     */
    public final static int STATUS_DELETE = -1;

    /**
     * 状态常量数字1
     */
    public final static int STATUS_ONE = 1;
}
