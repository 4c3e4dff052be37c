/*
 * All four values are strings, so amount, sendAmount and payable must be parsed before any
 * arithmetic, and tenantId must be converted before any id lookup.
 */
package com.sellario.domain.digiwin;

import lombok.Data;

import java.io.Serializable;

/**
 * 鼎捷会员卡预充值信息（回调时从 redis 取出）
 */
@Data
public class MemberCardPreRechargeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 充值金额 */
    private String amount;

    /** 赠送金额 */
    private String sendAmount;

    /** 应付金额 */
    private String payable;

    /** 租户id */
    private String tenantId;
}
