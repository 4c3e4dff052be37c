/*
 * Defines every order lifecycle state with its internal numeric code, several external status
 * codes (a string elmCode and the integers bdCode, mtwmCode, ssCode and uuCode), a display color,
 * a description and a short title. Each static getBy… lookup scans values() in declaration order
 * and returns the first constant whose field equals the argument, or IDLE when none match, so
 * where constants share a code the earlier one wins. getUnavailableCodes builds a fixed
 * comma-separated list of codes, and getAvailableCodes derives its complement from that list.
 * Setters change the single shared constant instance for the whole process.
 */
package com.base.server.common.enums;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单状态，枚举类
 */
public enum OrderStatus implements Serializable {

    /**
     * Arguments follow the constructor order: code, elmCode, bdCode, mtwmCode, msg, color, title,
     * ssCode, uuCode. For example, DELIVERY_DELIVERING has bdCode 8, mtwmCode 6, ssCode 44 and
     * uuCode 5.
     */
    DELETE(-1, "", 0,0, "删除","#ED4C4C","删除", 0,0), //刪除
    IDLE(0, "",0,0, "闲置","#ED4C4C","闲置", 0,0), //閒置
    NO_PAY(1, "pending",0,0, "未支付","#FFC321","待支付", 0,0), //状态更改为未支付
    NO_RECEIVING(2, "unprocessed",1,2, "未接单","#FFC321","待接单", 0,0), //订单已支付，但未开始拣货
    /**
     * Shares code 2 with NO_RECEIVING, which is declared first, so getByCode(2) returns
     * NO_RECEIVING and not this constant.
     */
    ADMIN_RECEIVE(2, "",0,3, "未接单","#FFC321","待接单", 0,0), //订单已创建，但未接单
    WAIT_EXCHANGE(101, "",0,0, "等待用户兑换","#FFC321","待兑换", 0,0), //等待用户兑换
    ALREADY_PAY_DEPOSIT_PRICE (111, "unprocessed",1,2, "已支付定金","#FFC321","已支付定金", 0,0), //已支付定金,但未开始拣货
    ADMIN_RECEIVING(300, "valid",5,4, "商家接单","#1296DB","商家接单", 0,0), //商家已接单
    ADMIN_REJECTED(310, "",0,0, "商家拒单","#ED4C4C","已拒单", 0,0), //商家拒单

    REPOSITORY_RECEIVE(340, "",0,0, "供应链未接单","#1296DB","供应链未接单", 0,0), //仓库未接单

    SUPPLY_RECEIVING(350, "",0,0, "供应链接单","#1296DB","供应链接单", 0,0), //供应链已接单

    FACTORY_RECEIVING(400, "",0,0, "工厂接单","#1296DB","工厂接单", 0,0), //工厂已接单

    //送单状态
    DELIVERY_TOBEASSIGNEDCOURIER(500, "tobeAssignedCourier",0,0, "待分配（配送系统已接单，待分配配送员）","#FFC321","待配送", 20,1), //待分配
    DELIVERY_TOBEFETCHED(501, "tobeFetched",7,0, "待取餐（已分配给配送员，配送员未取餐）","#1296DB","待取餐", 30,3), //待取餐
    DELIVERY_TOBEASSIGNEDMERCHANT(502, "tobeAssignedMerchant",0,0, "已到店","#FFC321","已到店", 42,4), //已到店
    DELIVERY_DELIVERING(503, "delivering",8,6, "配送中（配送员已取餐，正在配送）","#1296DB","配送中", 44,5), //配送中
    DELIVERY_COMPLETED(504, "completed",0,0, "配送成功（配送员配送完成）","#1296DB","配送成功", 60,10), //配送成功
    DELIVERY_CANCELLED(505, "cancelled",0,0, "配送取消（商家可以重新发起配送）","#FFC321","配送取消", 64,-1), //配送取消

    CANCEL_APPLIED(600, "",0,1, "用户申请取消单","#ED4C4C","申请取消", 0,0), //用户申请取消单
    CANCEL_CANCEL(601, "",0,0, "用户取消取消单申请","#ED4C4C","撤销取消申请", 0,0), //用户取消取消单申请
    CANCEL_REJECTED(602, "",0,0, "商户拒绝取消单","#ED4C4C","拒绝取消", 0,0), //商户拒绝取消单
    CANCEL_AGREE(603, "",0,0, "商户同意取消单","#ED4C4C","已取消", 0,0), //商户同意取消单
    CANCEL_ARBITRATING(604, "",0,0, "用户申请仲裁取消单","#ED4C4C","申请取消", 0,0), //用户申请仲裁取消单
    CANCEL_SUCCESSFUL(605, "",0,0, "用户申请取消单成功","#ED4C4C","已取消", 0,0), //取消单申请成功
    CANCEL_FAILED(606, "",0,0, "用户申请取消单失败","#ED4C4C","取消失败", 0,0), //取消单申请失败

    SUCCESSFUL(700, "settled",9,8, "订单完成","#45BF3B","已完成", 0,0), //订单已完成
    REFUND_NO_REFUND(710, "noRefund",0,0, "未申请退单","#45BF3B","已完成", 0,0), //未申请退款
    REFUND_APPLIED(711, "applied",0,0, "用户申请退单","#ED4C4C","申请退单", 0,0), //用户申请退款
    REFUND_CANCEL(712, "",0,0, "用户取消退单","#ED4C4C","撤销退单申请", 0,0), //用户取消申请退款
    REFUND_REJECTED(713, "rejected",0,0, "商家拒接退单","#ED4C4C","拒绝退单", 0,0), //商户拒绝申请退款
    REFUND_AGREE(714, "",0,0, "商家同意退单","#ED4C4C","已退单", 0,0), //商户同意申请退款
    REFUND_ARBITRATING(715, "arbitrating",0,0, "客服仲裁中","#ED4C4C","申请退单", 0,0), //客服仲裁中
    REFUND_FAILED(716, "failed",0,0, "退单失败","#ED4C4C","退单失败", 0,0), //退款申请失败
    REFUND_SUCCESSFUL(717, "successful",0,0, "退单成功","#ED4C4C","已退单", 0,0), //退款申请成功
    CANCEL_ORDER(750, "invalid",10,9,"订单取消","#ED4C4C","已取消", 0,0),  //订单取消
    NO_PAY_CANCEL_ORDER(755, "invalid",10,9,"未支付订单取消","#ED4C4C","已取消", 0,0),  //未支付订单取消
    HAS_REFUND_PAY(760, "invalid",10,9,"已退款","#ED4C4C","已退款", 0,0),  //已退款

    DEPOSIT_HAS_REFUND_PAY(761, "invalid",10,9,"定金已退款","#ED4C4C","定金已退款", 0,0),  //定金已退款
    FINANCE_RECORDED(800, "",0,0,"","#45BF3B", "已入账", 0,0),//已入账
    WITHDRAWING(810, "",0,0,"","#45BF3B", "提现中", 0,0),//提现中
    WITHDRAWED(820, "",0,0,"","#45BF3B", "提现完成", 0,0);//提现完成

    private int code;
    private String msg;
    private String elmCode;
    private int bdCode;
    private int mtwmCode;
    private int ssCode;
    private int uuCode;//第三方跑腿的状态
    private String color;
    private String title;

    /**
     * Linear scan over all constants; an unknown code such as 999 yields IDLE, the same result as
     * code 0.
     */
    public static OrderStatus getByCode(int code) {
        for (OrderStatus c : OrderStatus.values()) {
            if (c.getCode() == code) {
                return c;
            }
        }
        return IDLE;
    }

    public static String getUnavailableCodes() {
        // With the current constants this evaluates to "-1,0,1,755,111,761", in the order listed
        // here and not in code order.
        return DELETE.getCode() + "," + IDLE.getCode() + "," + NO_PAY.getCode() + "," + NO_PAY_CANCEL_ORDER.getCode()+ "," +ALREADY_PAY_DEPOSIT_PRICE.getCode()+ ","+DEPOSIT_HAS_REFUND_PAY.getCode();
    }

    public static String getAvailableCodes() {
        List<String> availableCodes = new ArrayList<>();
        // The list is split back into strings, so membership is tested on String.valueOf of each
        // code; both sides use the same decimal form, e.g. "-1".
        List<String> unavailableCodes = Lists.newArrayList(getUnavailableCodes().split(","));
        // Duplicate codes are kept: NO_RECEIVING and ADMIN_RECEIVE both add 2, so the result
        // starts "2,2,101,300,310".
        for (OrderStatus c : OrderStatus.values()) {
            if (!unavailableCodes.contains(String.valueOf(c.getCode()))) {
                availableCodes.add(String.valueOf(c.getCode()));
            }
        }
        return StringUtils.join(availableCodes, ",");
    }

    private OrderStatus(int code, String elmCode, int bdCode, int mtwmCode, String msg, String color, String title, int ssCode, int uuCode) {
        this.code = code;
        this.msg = msg;
        this.elmCode = elmCode;
        this.bdCode = bdCode;
        this.mtwmCode = mtwmCode;
        this.color = color;
        this.title = title;
        this.ssCode = ssCode;
        this.uuCode = uuCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getElmCode() {
        return elmCode;
    }

    public void setElmCode(String elmCode) {
        this.elmCode = elmCode;
    }


    public int getBdCode() {
        return bdCode;
    }

    public void setBdCode(int bdCode) {
        this.bdCode = bdCode;
    }

    public int getMtwmCode() {
        return mtwmCode;
    }

    public void setMtwmCode(int mtwmCode) {
        this.mtwmCode = mtwmCode;
    }

    /**
     * Matching uses the constant's elmCode.equals(argument), so it is exact and case-sensitive.
     * "delivering" returns DELIVERY_DELIVERING, while "invalid" is shared by four constants and
     * returns CANCEL_ORDER, the first of them.
     */
    public static OrderStatus getByElemeCode(String elmecode) {
        for (OrderStatus c : OrderStatus.values()) {
            if (c.getElmCode().equals(elmecode)) {
                return c;
            }
        }
        return IDLE;
    }


    /**
     * Many constants have bdCode 0, so getByBDWMCode(0) returns DELETE. 1 returns NO_RECEIVING
     * ahead of ALREADY_PAY_DEPOSIT_PRICE, and 10 returns CANCEL_ORDER.
     */
    public static OrderStatus getByBDWMCode(int bdcode) {
        for (OrderStatus c : OrderStatus.values()) {
            if (c.getBdCode()==bdcode) {
                return c;
            }
        }
        return IDLE;
    }

    /**
     * mtwmCode 2 is shared by NO_RECEIVING and ALREADY_PAY_DEPOSIT_PRICE, so 2 returns
     * NO_RECEIVING; 3 returns ADMIN_RECEIVE and 9 returns CANCEL_ORDER.
     */
    public static OrderStatus getByWTWMCode(int mtwmcode) {
        for (OrderStatus c : OrderStatus.values()) {
            if (c.getMtwmCode()==mtwmcode) {
                return c;
            }
        }
        return IDLE;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSsCode() {
        return ssCode;
    }

    public void setSsCode(int ssCode) {
        this.ssCode = ssCode;
    }
    //通过第三方配送状态拿枚举
    public static OrderStatus getBySsCode(int ssCode) {
        // For example, 44 returns DELIVERY_DELIVERING. 0 returns DELETE, the first constant with
        // ssCode 0, and an unmatched value such as 50 returns IDLE.
        for (OrderStatus c : OrderStatus.values()) {
            if (c.getSsCode()==ssCode) {
                return c;
            }
        }
        return IDLE;
    }

    //跑腿通过状态拿枚举
    public static OrderStatus getByUuCode(int uuCode) {
        // For example, 5 returns DELIVERY_DELIVERING and -1 returns DELIVERY_CANCELLED. 0 returns
        // DELETE, and unmatched values such as 2 return IDLE.
        for (OrderStatus c : OrderStatus.values()) {
            if (c.getUuCode()==uuCode) {
                return c;
            }
        }
        return IDLE;
    }

    public int getUuCode() {
        return uuCode;
    }

    public void setUuCode(int uuCode) {
        this.uuCode = uuCode;
    }
}
