/*
 * Describes one membership card account row: tenant and owner, card number, the linked card
 * config's id, viewId and name, balance split into recharge and gift parts, holder, default and
 * card-package flags, status and creator.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 会员卡账户（会员卡管理列表：账户及其会员卡配置的名称）
 */
@Data
public class MUserCardAccountVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or transmitted forms readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    private Long tenantId;

    private Long userId;

    private String cardNo;

    /** 会员卡配置 id */
    private Long vipTypeId;

    /** 会员卡配置 viewId */
    private String cardViewId;

    /** 会员卡名称 */
    private String cardName;

    private Integer cardType;

    /** 余额 */
    private BigDecimal account;

    /** 充值余额 */
    private BigDecimal payAmount;

    /** 赠送余额 */
    private BigDecimal giveAmount;

    private String cardholder;

    private Long isDefault;

    private Integer toWxCard;

    /** -1 已解绑 */
    private Integer status;

    private String createrName;

    private Date createTime;
}
