/*
 * Groups integer codes for delivery type, goods image type, enabled status and account record
 * type, plus two thread pool names. Values repeat across groups: DELIVERY_TYPE_SEND,
 * GOODS_IMG_TYPE_BANNER, STATUS_ONE and ACCOUNT_RECHARGE are all 1, so a code only has meaning
 * within its own group. Account types run 1 to 10, with SHOP_REBATE at 22.
 */
package com.sellario.server.constants;

public class CommonConstant {

    /**
     * 送货
     */
    public static int DELIVERY_TYPE_SEND = 1;
    /**
     * 自提
     */
    public static int DELIVERY_TYPE_MY = 2;

    /**
     * banner图
     */
    public static int GOODS_IMG_TYPE_BANNER = 1;

    /**
     * 详情图
     */
    public static int GOODS_IMG_TYPE_DETAIL = 2;

    /**
     * 启用状态
     */
    public static int STATUS_ONE = 1;
    /**
     * 账户充值
     */
    public static int ACCOUNT_RECHARGE = 1;
    /**
     * 用户佣金
     */
    public static int ACCOUNT_COMMISSION = 2;
    /**
     * 商户分销返现
     */
    public static int SHOP_REBATE = 22;
    /**
     * 消费
     */
    public static int ACCOUNT_SPEND = 3;
    /**
     * 退点
     */
    public static int ACCOUNT_REFUND = 4;
    /**
     * 提现
     */
    public static int ACCOUNT_CASHWITHDRAWAL = 5;
    /**
     * 选购礼品卡
     */
    public static int ACCOUNT_GIFTCARD = 6;
    /**
     * 赠送礼品卡
     */
    public static int ACCOUNT_GIVE = 7;
    /**
     * 充值退款
     */
    public static int ACCOUNT_RECHARGE_REFUND = 8;
    /**
     * 实体卡充值 记账记录
     */
    public static int ACCOUNT_CHARGE = 9;
    /**
     * 绑定实体卡送现金券 记记录
     */
    public static int ACCOUNT_ENTITY_BIND = 10;

    /** 线程池类型
     */
    public static final String CACHE_THREAD_POOL = "cacheThreadPool";
    /**
     * The string value, not the field name, is what a name lookup compares, so refer to this pool
     * by the value exactly as written.
     */
    public static final String BASE_THREAD_POOL = "baseThreadPoll";
}
