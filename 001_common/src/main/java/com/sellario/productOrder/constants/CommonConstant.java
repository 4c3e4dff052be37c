package com.sellario.productOrder.constants;

import java.io.Serializable;

/**
 * 商品/订单服务常用常量
 */
public class CommonConstant implements Serializable {

    /**
     * 启用状态
     */
    public static final int STATUS_ONE = 1;

    /**
     * 配送方式：送货上门
     */
    public static final int DELIVERY_TYPE_SEND = 1;
    /**
     * 配送方式：到店自提
     */
    public static final int DELIVERY_TYPE_MY = 2;
    /**
     * 配送方式：快递
     */
    public static final int DELIVERY_TYPE_EXPRESS = 3;
}
