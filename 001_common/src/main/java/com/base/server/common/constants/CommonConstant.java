/*
 * Shared numeric codes and string prefixes for delivery types, goods image types, account flow
 * types, message channel prefixes and enabled-status flags, all held in static fields and read
 * without creating an instance.
 */
package com.base.server.common.constants;

import java.io.Serializable;

/***
 * 
 *类描述：常用常量
 */
public class CommonConstant implements Serializable {

    /**
     * A plain int equal to 1; the enabled-status flags below hold the same value 1 but as Integer
     * objects.
     */
    public static int STATUS_ONE = 1;

    // 配送类型：1:商家配送，2:达达配送
    public static int DELIVERY_TYPE_SEND = 1;
    public static int DELIVERY_TYPE_MY = 2;

    // 商品图片类型：1：盘播图2：商品详情图
    public static int GOODS_IMG_TYPE_BANNER = 1;
    public static int GOODS_IMG_TYPE_DETAIL = 2;

    // 账户流水类型，1:充值，2:提成，3:消费，4:退款, 5:提现,6:赠卡
    public static int ACCOUNT_RECHARGE = 1;
    /**
     * Account flow codes 1 through 6 follow the order in the comment above, and each one is
     * distinct.
     */
    public static int ACCOUNT_COMMISSION = 2;
    public static int ACCOUNT_SPEND = 3;
    public static int ACCOUNT_REFUND = 4;
    public static int ACCOUNT_CASHWITHDRAWAL = 5;
    public static int ACCOUNT_GIFTCARD = 6;

	public static final String CACHE_THREAD_POOL = "cacheThreadPool";

    /**
     * Goeasy 消息渠道前缀
     */

    public static final String GOEASY_CHANNEL = "channel_";
    /**
     * 友盟消息渠道前缀
     */
    public static final String UMENG_CHANNEL = "umeng_";
    /**
     * 1 启用
     */
    public static final Integer CITY_STATUS_NORMAL = 1;

    /**
     * 礼品卡1 启用
     */
    public static final Integer GIFT_CARD_CLASSITY_NORMAL = 1;
    /**
     * 储值卡1 启用
     */
    public static final Integer M_CARD_CONFIG_STATUS_NORMAL = 1;
}
