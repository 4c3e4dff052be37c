/*
 * Boxed Integer status codes, -1 deleted and 1 online. Compare them with equals.
 */
package com.sellario.server.constants;

public class StatusConstant {
    /**
     * 状态-1 已删除
     */
    public static Integer STATUS_DELETE = -1;

    public static Integer STATUS_ON_LINE = 1;
    // 1 上线

}
