/*
 * Shared parameter bag for membership-card operations. It identifies the tenant, user, shop, staff
 * and card, and carries the card type, activity, expiry, amount, payment code and default flag. It
 * has both pageNum and pageIndex alongside pageSize. Amount is a string, and isDefault is a Long
 * where 1 means default. The user and the staff member each appear both as string ids and as
 * numeric view ids.
 */
package com.functional.dto.vipcard;

import lombok.Data;

import java.io.Serializable;

/**
 * 会员卡操作参数
 */
@Data
public class VipCardDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 用户viewId
     */
    private Long userViewId;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 图片类型
     */
    private Integer imgType;

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 开卡人id
     */
    private String openCardUserId;

    /**
     * 员工id
     */
    private String adminUserId;

    /**
     * 员工viewId
     */
    private Long adminViewId;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 会员卡viewId
     */
    private String cardViewId;

    /**
     * 会员卡类型
     */
    private Integer vipType;

    /**
     * 会员卡类型id
     */
    private Long vipTypeId;

    /**
     * 会员id
     */
    private String memberId;

    /**
     * 截止时间
     */
    private String endTime;

    /**
     * 页码
     */
    private Integer pageNum;

    /**
     * 页码
     */
    private Integer pageIndex;

    /**
     * 每页条数
     */
    private Integer pageSize;
    /**
     * 金额(充值、收款)
     */
    private String amount;
    /**
     * 付款码(卡号或会员卡二维码)
     */
    private String code;
    /**
     * 支付方式
     */
    private Integer payCode;
    /**
     * 是否默认卡(1 是)
     */
    private Long isDefault;
}
