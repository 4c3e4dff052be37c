/*
 * Describes a member card for display: number fields, type name, images, amount and balance,
 * default and card-package flags, member id and card config references.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class VIPCardVo implements Serializable {

    private BigDecimal amount;

    private String balance_i;

    private String cardTypeName;

    private String cardno;

    private String imgUrl;

    private Long isDefault;

    private Integer isWxCard;

    private String memberId;

    private String no;

    private String orderImgUrl;

    private Integer toWxCard;

    /** 卡类型（long：调用方既传 Integer 也传 long） */
    private long type;

    private Long vipTypeId;

    private String wxCardId;
}
