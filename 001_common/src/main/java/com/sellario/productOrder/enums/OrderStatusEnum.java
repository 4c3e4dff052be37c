/*
 * Lists order states with their Integer codes and messages, in numbered bands from payment through
 * delivery, cancellation, refund and settlement, and resolves a code back to a constant by linear
 * search. Codes are not unique: NO_RECEIVING and ADMIN_RECEIVE both use 2.
 */
package com.sellario.productOrder.enums;

import java.io.Serializable;

/**
 * <p>功能描述：订单状态（与 com.base.server.common.enums.OrderStatus 的状态码一致）</p>
 */
public enum OrderStatusEnum implements Serializable {
    DELETE(-1, "删除"),
    IDLE(0, "闲置"),
    NO_PAY(1, "未支付"),
    NO_RECEIVING(2, "未接单"),
    /**
     * Shares code 2 with NO_RECEIVING, which is declared first, so getByCode(2) always resolves to
     * NO_RECEIVING and never to this constant.
     */
    ADMIN_RECEIVE(2, "未接单"),
    WAIT_EXCHANGE(101, "等待用户兑换"),
    ALREADY_PAY_DEPOSIT_PRICE(111, "已支付定金"),
    ADMIN_RECEIVING(300, "商家接单"),
    ADMIN_REJECTED(310, "商家拒单"),
    REPOSITORY_RECEIVE(340, "供应链未接单"),
    SUPPLY_RECEIVING(350, "供应链接单"),
    FACTORY_RECEIVING(400, "工厂接单"),
    DELIVERY_TOBEASSIGNEDCOURIER(500, "待分配（配送系统已接单，待分配配送员）"),
    DELIVERY_TOBEFETCHED(501, "待取餐（已分配给配送员，配送员未取餐）"),
    DELIVERY_TOBEASSIGNEDMERCHANT(502, "已到店"),
    DELIVERY_DELIVERING(503, "配送中（配送员已取餐，正在配送）"),
    DELIVERY_COMPLETED(504, "配送成功（配送员配送完成）"),
    DELIVERY_CANCELLED(505, "配送取消（商家可以重新发起配送）"),
    CANCEL_APPLIED(600, "用户申请取消单"),
    CANCEL_CANCEL(601, "用户取消取消单申请"),
    CANCEL_REJECTED(602, "商户拒绝取消单"),
    CANCEL_AGREE(603, "商户同意取消单"),
    CANCEL_ARBITRATING(604, "用户申请仲裁取消单"),
    CANCEL_SUCCESSFUL(605, "用户申请取消单成功"),
    CANCEL_FAILED(606, "用户申请取消单失败"),
    SUCCESSFUL(700, "订单完成"),
    REFUND_NO_REFUND(710, "未申请退单"),
    REFUND_APPLIED(711, "用户申请退单"),
    REFUND_CANCEL(712, "用户取消退单"),
    REFUND_REJECTED(713, "商家拒接退单"),
    REFUND_AGREE(714, "商家同意退单"),
    REFUND_ARBITRATING(715, "客服仲裁中"),
    REFUND_FAILED(716, "退单失败"),
    REFUND_SUCCESSFUL(717, "退单成功"),
    CANCEL_ORDER(750, "订单取消"),
    NO_PAY_CANCEL_ORDER(755, "未支付订单取消"),
    HAS_REFUND_PAY(760, "已退款"),
    DEPOSIT_HAS_REFUND_PAY(761, "定金已退款"),
    FINANCE_RECORDED(800, "已入账"),
    WITHDRAWING(810, "提现中"),
    WITHDRAWED(820, "提现完成");

    private final Integer code;
    private final String msg;

    OrderStatusEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 按状态码取状态，没有对应状态时返回 null
     */
    public static OrderStatusEnum getByCode(Integer code) {
        // Null yields null instead of an exception, unlike the getByValue lookups in
        // ReturnCodeEnum and AliPayTradeTypeEnum.
        if (code == null) {
            return null;
        }
        for (OrderStatusEnum e : values()) {
            // Scans in declaration order and stops at the first match; an unmatched code such as
            // 999 falls through to null. equals is used because == on Integer objects compares
            // references, which can fail for boxed codes above 127 such as 700.
            if (e.code.equals(code)) {
                return e;
            }
        }
        return null;
    }
}
