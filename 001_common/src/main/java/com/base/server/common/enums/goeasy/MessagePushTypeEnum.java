/*
 * Enumerates the push message kinds, each with an integer code, a display label and the
 * BusinessTypeEnum category it belongs to. When the class loads, the static block indexes every
 * constant by its code in valueMap. It then filters that map into three public lists of codes for
 * the shop-order, repository and goods categories. getByValue resolves an incoming code back to
 * its constant through the same map and rejects codes it does not know.
 */
package com.base.server.common.enums.goeasy;

import com.base.server.common.enums.BusinessTypeEnum;
import com.base.server.common.enums.IBaseEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 消息推送类型枚举
 */
public enum MessagePushTypeEnum implements IBaseEnum, Serializable {

    //订单通知
    TYPE_ORDER(1, "订单", BusinessTypeEnum.SHOP_ORDER_BUSINESS),
    TYPE_REPLENISHMENT(2, "补货单", BusinessTypeEnum.SHOP_ORDER_BUSINESS),
    TYPE_ORDER_CANNEL(3, "取消单", BusinessTypeEnum.SHOP_ORDER_BUSINESS),
    TYPE_ORDER_MODIFY(4, "订单修改", BusinessTypeEnum.SHOP_ORDER_BUSINESS),
    TYPE_CHANGE_ORDER(5, "转工厂订单", BusinessTypeEnum.SHOP_ORDER_BUSINESS),
    TYPE_AUTORECEIVED_ORDER(6, "自动接单", BusinessTypeEnum.SHOP_ORDER_BUSINESS),
    TYPE_ORDER_CANNEL_BY_CUSTOM(7, "顾客取消订单", BusinessTypeEnum.SHOP_ORDER_BUSINESS),
    TYPE_APPLY_ORDER_CANNEL_BY_CUSTOM(8, "顾客申请取消订单", BusinessTypeEnum.SHOP_ORDER_BUSINESS),
    TYPE_REPL_CANCEL(9, "取消补货单", BusinessTypeEnum.SHOP_ORDER_BUSINESS),

    /**
     * Code 11 is declared before code 10; lookups and the category lists go through valueMap, so
     * declaration order does not affect what they contain.
     */
    TYPE_ORDER_TIMEOUT_NOTIFY(11, "订单超时提醒", BusinessTypeEnum.SHOP_ORDER_BUSINESS),

    //商品通知
    TYPE_COMMODITYSYNC_SPU(10, "商品同步", BusinessTypeEnum.GOODS_BUSINESS),

    //物流
    TYPE_LOGISTICS_TTYCFH(20,"物流妥投异常" , BusinessTypeEnum.DELIVERY_BUSINESS),
    TYPE_LOGISTICS_QSQX(30, "骑士取消订单", BusinessTypeEnum.DELIVERY_BUSINESS),

    //仓库消息通知
    TYPE_STOCK_CKDSC(101, "出库单生成", BusinessTypeEnum.REPOSITORY_GOODS_BUSINESS),
    TYPE_STOCK_CKDQX(102, "出库单取消", BusinessTypeEnum.REPOSITORY_GOODS_BUSINESS),
    TYPE_STOCK_CKDXQ(103, "销售单修改", BusinessTypeEnum.REPOSITORY_GOODS_BUSINESS),



    //订单退款审核
    TYPE_AUDIT_DSH(201, "待审核", BusinessTypeEnum.AUDIT_BUSINESS),
    TYPE_AUDIT_TG(202, "审核通过", BusinessTypeEnum.AUDIT_BUSINESS),
    TYPE_AUDIT_BH(203, "审核驳回", BusinessTypeEnum.AUDIT_BUSINESS),

    /**
     * PROCESS_TASK_TX through SHIPPING_CANCEL use the 2xx range like the audit codes, but they
     * belong to SHOP_ORDER_BUSINESS, so they land in ORDER_TYPE_SET.
     */
    PROCESS_TASK_TX(204, "生产任务提醒", BusinessTypeEnum.SHOP_ORDER_BUSINESS),
    PROCESS_TASK_TX_OLD(205, "生产任务提醒", BusinessTypeEnum.SHOP_ORDER_BUSINESS),

    OUT_VOUCHER(206, "出库单提醒", BusinessTypeEnum.SHOP_ORDER_BUSINESS),

    SHIPPING_ORDER(207, "发货单生成", BusinessTypeEnum.SHOP_ORDER_BUSINESS),

    SHIPPING_UPDATE(208, "发货单修改", BusinessTypeEnum.SHOP_ORDER_BUSINESS),

    SHIPPING_CANCEL(209, "发货单取消", BusinessTypeEnum.SHOP_ORDER_BUSINESS)


    ;

    // 根据value得到枚举
    private static Map<Integer, MessagePushTypeEnum> valueMap = new HashMap<>();
    /**
     * Filled only by the static block below; each is a List of codes, not a Set. With the
     * constants shown, ORDER_TYPE_SET gets 16 codes (1 to 9, 11 and 204 to 209),
     * REPOSITORY_TYPE_SET gets 3 (101 to 103) and GOODS_TYPE_SET gets 1 (10); DELIVERY_BUSINESS
     * and AUDIT_BUSINESS codes get no list.
     */
    public static List<Integer> ORDER_TYPE_SET;
    public static List<Integer> REPOSITORY_TYPE_SET;
    public static List<Integer> GOODS_TYPE_SET;
    static {
        // Enum constants are created before static initialisers run, so values() is complete here.
        // Codes must be unique: a repeated value would overwrite the earlier entry, and that
        // constant would vanish from lookups and from the lists.
        for (MessagePushTypeEnum e : MessagePushTypeEnum.values()) {
            valueMap.put(e.value, e);
        }

        // 初始化 ORDER_TYPE_SET
        ORDER_TYPE_SET = valueMap.values().stream()
                .filter(l -> l.getBusinessTypeEnum().equals(BusinessTypeEnum.SHOP_ORDER_BUSINESS))
                .map(MessagePushTypeEnum::getValue)
                .collect(Collectors.toList());

        // 初始化 REPOSITORY_TYPE_SET
        REPOSITORY_TYPE_SET = valueMap.values().stream()
                .filter(l -> l.getBusinessTypeEnum().equals(BusinessTypeEnum.REPOSITORY_GOODS_BUSINESS))
                .map(MessagePushTypeEnum::getValue)
                .collect(Collectors.toList());
        // Each list is built from the HashMap's values, so element order follows the map's
        // iteration order rather than declaration order.
        GOODS_TYPE_SET = valueMap.values().stream()
                .filter(l -> l.getBusinessTypeEnum().equals(BusinessTypeEnum.GOODS_BUSINESS))
                .map(MessagePushTypeEnum::getValue)
                .collect(Collectors.toList());
    }

    /**
     * The numeric code that serves as the valueMap key and is returned by getValue.
     */
    private Integer value;

    private String display;

    private BusinessTypeEnum businessTypeEnum;

    MessagePushTypeEnum(Integer value, String display, BusinessTypeEnum businessTypeEnum) {
        this.value = value;
        this.display = display;
        this.businessTypeEnum = businessTypeEnum;
    }

    @Override
    public Integer getValue() {
        return this.value;
    }

    @Override
    public String getDisplay() {
        return this.display;
    }

    public BusinessTypeEnum getBusinessTypeEnum() {
        return businessTypeEnum;
    }

    /**
     * A code missing from valueMap, including null, makes get return null, which is turned into an
     * IllegalArgumentException. For example, getByValue(101) returns TYPE_STOCK_CKDSC, while
     * getByValue(12) throws with "No element matches 12".
     */
    public static MessagePushTypeEnum getByValue(Integer value) {
        MessagePushTypeEnum result = MessagePushTypeEnum.valueMap.get(value);
        if (result == null) {
            throw new IllegalArgumentException("No element matches " + value);
        }
        return result;
    }
}
