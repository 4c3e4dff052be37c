/*
 * Holds two separate code sets: card states 1 to 4, and how a card was obtained, 1 or 2.
 */
package com.sellario.server.constants;

public class GiftCardConstant {
    //基础状态
    public static final int BASIC = 1;

    //充值状态
    public static final int RECHARGE = 2;
    //已赠送他人，但未领取
    public static final int GIVING = 3;
    //已被领取

    public static final int GIVEN = 4;

    /**
     * Starts the second code set, whose values 1 and 2 overlap with BASIC and RECHARGE above.
     */
    public static final int SELF_BUY = 1;

    public static final int RECEIVED = 2;
}
