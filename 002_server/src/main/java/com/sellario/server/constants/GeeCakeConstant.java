/*
 * Fixes tenant id 6878L and a VIP table id of 18. Supplies string keys for the cart, order details
 * and Spu attr entries. ADD_CART and CUT_CART are the Strings "1" and "-1", so compare them with
 * equals rather than ==.
 */
package com.sellario.server.constants;

/**
 * @Description: 公共常量类
 */
public class GeeCakeConstant {

    /**
     * 租户tenantId
     */
    public static Long TENANT_ID = 6878L;
    /**
     * 从vip表中查出的id
     */
    public static int SWEET_STREET_ID = 18;

    public static String GEECAKE_CART = "GeeCake_Cart";

    /**
     * Ends with an underscore so an identifier can be appended to form the full key.
     */
    public static String SHOPPING_CART_SPU = "SHOPPING_CART_SPU_";

    /**
     * 下单的信息
     */
    public static String GEECAKE_CART_ORDER = "GEECAKE_CART_ORDER";

    public static String ADD_CART = "1";
    public static String CUT_CART = "-1";

    /**
     * 零售渠道id
     */
    public static int CHANNEL_ID_ELEVEN = 11;

    /**
     * 商品的应付金额放进Spu中的attr属性中
     */
    public static String SHOULD_PAY_PRICE = "SHOULD_PAY_PRICE";

    /**
     * 商品的福利价放进Spu中的attr属性中
     */
    public static String WELFARE = "WELFARE";

    /**
     * 商品rebate关联表
     */
    public static String GOODS_REBATE_RELATION = "GOODS_REBATE_RELATION";

    /**
     * 用户预存的总金额
     */
    public static String RECHARGE_AMOUNT = "RECHARGE_AMOUNT";
}
