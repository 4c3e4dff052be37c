/*
 * Defines integer card type codes 1, 2 and 3. The fields are static but not final.
 */
package com.sellario.server.constants;

/**
 * @Description: 卡类型
 */
public class CardConstant {

    public static int HOLILAND_CARD = 1;
    public static int DIGIWIN_CARD = 2;
    /**
     * pos 实体卡记账
     */
    public static int ACCOUNT_CARD = 3;

}
