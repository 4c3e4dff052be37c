/*
 * Payment method codes, WX_PAY 1 and BALANCE_PAY 2, plus an underscore-ended notify key prefix.
 */
package com.sellario.server.constants;

/**
 * @Description: 支付常量
 */
public class PayConstant {

    public static final int WX_PAY = 1;

    public static final int BALANCE_PAY = 2;

    public static final String FIXED_RESALE_NOTIFY_KEY = "FIXED_RESALE_NOTIFY_KEY_";

}
