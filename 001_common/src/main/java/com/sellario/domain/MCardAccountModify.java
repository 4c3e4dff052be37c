/*
 * Serializable bean for one membership card account change, with refund, platform, shop and
 * operator details and a month format string; Lombok @Data generates the accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 会员卡账户变动记录
 */
@Data
public class MCardAccountModify implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long userId;
    private String cardNo;
    private Integer cardType;
    /**
     * Paid, given and total money and the matching account fields are separate BigDecimals; the
     * bean enforces no sum relation between them.
     */
    private BigDecimal payMoney;
    private BigDecimal giveMoney;
    private BigDecimal money;
    private Integer type;
    private String typeNumber;
    private BigDecimal account;
    private String refundNo;
    private String platNo;
    private Integer platType;
    private String shopName;
    private String remark;
    private BigDecimal payAccount;
    private BigDecimal giveAccount;
    private Integer isRefund;
    private String monthFormat;
    private String modifierName;
    private Long adminUserId;
    private Date createTime;
}
