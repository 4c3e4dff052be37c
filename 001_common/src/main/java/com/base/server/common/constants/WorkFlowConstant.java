package com.base.server.common.constants;

/**
 * @Description: 审核
 */
public class WorkFlowConstant {
    /**
     * 订单退款
     */
    public static final Integer ORDER_REFUND = 1;

    /**
     * 审核
     */
    public static final Integer AUDIT = 10;

    /**
     * 通过
     */
    public static final Integer PASS = 20;

    /**
     * 失败
     */
    public static final Integer FAILURE = 30;
}
