/*
 * Commission withdrawal request with requested and actually paid amounts, platform fee, two status
 * codes, audit count and amount, creating and updating users, and a type string.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 分销佣金提现记录
 */
@Data
public class DistributionWithdrawal implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private BigDecimal withdrawalPrice;
    private String userId;
    private Integer status;
    private Integer useStatus;
    private BigDecimal actualPrice;
    private BigDecimal platformFee;
    private Integer auditCount;
    private BigDecimal auditAmount;
    private String updateUserId;
    private Long createUserId;
    private String type;
    private Date createTime;
}
