/*
 * Serializable bean for a user's membership card account: card number, type, holder, the total,
 * paid and given BigDecimal amounts, a WeChat card flag, a status and creator details.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 用户会员卡账户
 */
@Data
public class MUserCardAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Long userId;
    /**
     * isDefault is a Long rather than a boolean, so callers compare numeric values.
     */
    private Long isDefault;
    private String cardNo;
    private Long vipTypeId;
    private Long adminUserId;
    private BigDecimal account;
    private BigDecimal payAmount;
    private BigDecimal giveAmount;
    private String cardholder;
    private Integer cardType;
    private String cardPassword;
    private String vipNumber;
    private Integer toWxCard;
    private Integer status;
    private String createrName;
    private Date createTime;
}
