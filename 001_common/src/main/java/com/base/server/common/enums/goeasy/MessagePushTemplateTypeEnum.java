/*
 * Defines a fixed catalogue of push-message templates. Each template binds one MessagePushTypeEnum
 * constant to a title, a body text and a MessageGradeEnum level. Callers pick a constant and read
 * its four values through the getters; nothing here sends or formats a message. Templates for
 * refunds, cancellations, edits, timeouts and delivery problems carry GRADE_WARN, and new-work
 * notices carry GRADE_NORMAL. The three refund-audit entries are the exception and stay at
 * GRADE_NORMAL.
 */
package com.base.server.common.enums.goeasy;

import java.io.Serializable;

/**
 * 消息推送模板类型枚举(GoEasy)
 */
public enum MessagePushTemplateTypeEnum implements Serializable {

    NEW_ORDER_TEMPLATE(MessagePushTypeEnum.TYPE_ORDER, "新订单来啦！", "新订单", MessageGradeEnum.GRADE_NORMAL),

    ORDER_CANCEL_TEMPLATE(MessagePushTypeEnum.TYPE_ORDER_CANNEL, "您有一个申请退款订单！", "申请退款订单", MessageGradeEnum.GRADE_WARN),

    ORDER_MODIFY_TEMPLATE(MessagePushTypeEnum.TYPE_ORDER_MODIFY, "订单信息已修改，请查看！","修改订单" ,MessageGradeEnum.GRADE_WARN),

    ORDER_AUTO_RECEIVED_TEMPLATE(MessagePushTypeEnum.TYPE_AUTORECEIVED_ORDER, "您有一个订单已自动接单！","自动接单" ,MessageGradeEnum.GRADE_NORMAL),

    ORDER_CANCEL_BY_CUSTOM_TEMPLATE(MessagePushTypeEnum.TYPE_ORDER_CANNEL_BY_CUSTOM, "有顾客取消订单，请注意查看！","顾客取消订单" ,MessageGradeEnum.GRADE_WARN),

    /**
     * Its content text is the same as ORDER_CANCEL_BY_CUSTOM_TEMPLATE's, so a receiver can tell a
     * cancellation request from a completed cancellation only by the title or the push type.
     */
    APPLY_ORDER_CANCEL_BY_CUSTOM_TEMPLATE(MessagePushTypeEnum.TYPE_APPLY_ORDER_CANNEL_BY_CUSTOM, "有顾客申请取消订单，请注意查看！","顾客取消订单" ,MessageGradeEnum.GRADE_WARN),


    ORDER_TIMEOUT_NOTIFY_TEMPLATE(MessagePushTypeEnum.TYPE_ORDER_TIMEOUT_NOTIFY, "有订单即将超时，请注意查看！","有订单即将超时" ,MessageGradeEnum.GRADE_WARN),



    REPOSITORY_OUT_ORDER_TEMPLATE(MessagePushTypeEnum.TYPE_STOCK_CKDSC, "您有一个新转单，请查看！", "新转单",MessageGradeEnum.GRADE_NORMAL),

    REPOSITORY_OUT_ORDER_CANCEL_TEMPLATE(MessagePushTypeEnum.TYPE_STOCK_CKDQX, "有一个订单取消啦！", "取消订单", MessageGradeEnum.GRADE_WARN),

    REPOSITORY_SALE_ORDER_MODIFY_TEMPLATE(MessagePushTypeEnum.TYPE_STOCK_CKDXQ, "订单信息已修改！！！", "修改订单", MessageGradeEnum.GRADE_WARN),

    REPLENISHMENT_TEMPLATE(MessagePushTypeEnum.TYPE_REPLENISHMENT, "您有一个新补货单！", "新补货单", MessageGradeEnum.GRADE_NORMAL),

    REPL_CANCEL_TEMPLATE(MessagePushTypeEnum.TYPE_REPL_CANCEL, "您有一个补货单已取消！", "取消补货单", MessageGradeEnum.GRADE_WARN),

    /**
     * The content is an empty string rather than null, so getContent() returns a non-null value
     * with no characters; any code that displays content should expect that.
     */
    SPU_SYNC_TEMPLATE(MessagePushTypeEnum.TYPE_COMMODITYSYNC_SPU, "您有数据同步成功，请及时查看！", "", MessageGradeEnum.GRADE_NORMAL),

    LOGISTICS_TTYCFH_TEMPLATE(MessagePushTypeEnum.TYPE_LOGISTICS_TTYCFH, "订单配送异常", "订单配送异常", MessageGradeEnum.GRADE_WARN),
    LOGISTICS_QSQX_TEMPLATE(MessagePushTypeEnum.TYPE_LOGISTICS_QSQX, "骑手取消了订单，请查看！", "骑手取消订单", MessageGradeEnum.GRADE_WARN),

    FACTORY_NEW_ORDER_TEMPLATE(MessagePushTypeEnum.TYPE_CHANGE_ORDER, "新订单来啦！！", "您有一个美好零售新订单，点击查看", MessageGradeEnum.GRADE_NORMAL),



    /**
     * The three refund-audit templates use the same string as both title and content, and all stay
     * at GRADE_NORMAL, even the rejection.
     */
    ORDER_AUDIT_DSH(MessagePushTypeEnum.TYPE_AUDIT_DSH, "订单退款待审核", "订单退款待审核", MessageGradeEnum.GRADE_NORMAL),

    ORDER_AUDIT_TG(MessagePushTypeEnum.TYPE_AUDIT_TG, "退款订单审核通过", "退款订单审核通过", MessageGradeEnum.GRADE_NORMAL),
    ORDER_AUDIT_BH(MessagePushTypeEnum.TYPE_AUDIT_BH, "退款订单审核驳回", "退款订单审核驳回", MessageGradeEnum.GRADE_NORMAL),


    PROCESS_TASK_TX(MessagePushTypeEnum.PROCESS_TASK_TX, "生产加工单来啦!", "您有新的生产加工任务,请尽快处理",MessageGradeEnum.GRADE_NORMAL),

    /**
     * Shares its title and content with PROCESS_TASK_TX; only the linked push type, and so its
     * numeric code, tells the two apart.
     */
    PROCESS_TASK_TX_OLD(MessagePushTypeEnum.PROCESS_TASK_TX_OLD, "生产加工单来啦!", "您有新的生产加工任务,请尽快处理",MessageGradeEnum.GRADE_NORMAL),

    OUT_VOUCHER(MessagePushTypeEnum.OUT_VOUCHER, "出库单来啦!","您有一个来自其他门店的新订单需要出库，请及时处理" ,MessageGradeEnum.GRADE_NORMAL),

    /**
     * Uses the same content text as OUT_VOUCHER; only the titles and push types differ.
     */
    SHIPPING_NEW_ORDER(MessagePushTypeEnum.SHIPPING_ORDER, "发货单来啦！","您有一个来自其他门店的新订单需要出库，请及时处理" ,MessageGradeEnum.GRADE_NORMAL),

    SHIPPING_UPDATE_ORDER(MessagePushTypeEnum.SHIPPING_UPDATE, "发货单已修改" ,"发货单已修改，请注意查看" ,MessageGradeEnum.GRADE_WARN),

    SHIPPING_CANCEL_ORDER(MessagePushTypeEnum.SHIPPING_CANCEL, "发货单已取消" ,"发货单已取消，请注意查看" ,MessageGradeEnum.GRADE_WARN)




    ;

    private MessagePushTypeEnum messagePushTypeEnum;
    private String title;
    private String content;
    /**
     * Holds the priority level of the template; despite its name, its type is MessageGradeEnum.
     */
    private MessageGradeEnum goEasyGradeEnum;

    /**
     * Only this constructor assigns the four fields and there are no setters, so each constant's
     * values are set once, when the enum class is initialised.
     */
    MessagePushTemplateTypeEnum(MessagePushTypeEnum messagePushTypeEnum, String title, String content, MessageGradeEnum goEasyGradeEnum) {
        this.messagePushTypeEnum = messagePushTypeEnum;
        this.title = title;
        this.content = content;
        this.goEasyGradeEnum = goEasyGradeEnum;
    }

    public MessagePushTypeEnum getMessagePushTypeEnum() {
        return messagePushTypeEnum;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public MessageGradeEnum getGoEasyGradeEnum() {
        return goEasyGradeEnum;
    }
}
