/*
 * Request shared by membership card operations. It carries card type, user, shop, city and
 * operator identity, app and open ids, card number, code and password, amounts, order numbers,
 * dates, image type and paging fields. Most amounts are Strings while consume is BigDecimal.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员卡操作请求
 */
@Data
public class VipCardDto implements Serializable {

    /**
     * 会员卡类型
     */
    private Integer vipType;

    private Long vipTypeId;

    private Long tenantId;

    private Long userViewId;

    private Long shopId;

    private Long cityId;

    private Long adminViewId;

    private String adminUserName;

    private String appId;

    private String openId;

    private String memberId;

    private String cardNo;

    private String code;

    private String password;

    private String phone;

    /**
     * Held as a String, like payable and sendAmount, so it must be parsed before arithmetic.
     */
    private String amount;

    /**
     * 应付金额
     */
    private String payable;

    /**
     * 赠送金额
     */
    private String sendAmount;

    /**
     * 消费金额
     */
    private BigDecimal consume;

    /**
     * 支付方式 5抖音
     */
    private Integer payType;

    /**
     * Held as a Long, while refundOrderNo is a String.
     */
    private Long orderNo;

    private String refundOrderNo;

    private String remark;

    private String date;

    private String endTime;

    private Integer imgType;

    private Long isDefault;

    /**
     * Both pageIndex and pageNum are present, and this class does not tie them together.
     */
    private Integer pageIndex;

    private Integer pageNum;

    private Integer pageSize;
}
