package com.sellario.productOrder.constants;

/**
 * 商品/订单服务公共常量
 */
public class GeeCakeConstant {

    /**
     * 甜街（小程序商城）渠道id，取自 vip 表
     */
    public static final int SWEET_STREET_ID = 18;

    /**
     * 收银（线下店铺）渠道id
     */
    public static final int CASH_CHANNEL_ID = 11;
}
