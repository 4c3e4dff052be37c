/*
 * Serializable bean holding a tenant's distribution settings, mostly small Byte and Integer flags,
 * plus a shared constant list of threshold codes.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 租户分销设置
 */
@Data
public class MDistributionTenantSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 成为销客条件中按账户储值金额判断的类型（salesThreshold = 3：当用户账户储值金额>=XX元可成为销客）
     */
    public static final List<Integer> salesThresholdList = Collections.singletonList(3);

    private String viewId;
    private Long tenantId;
    private Integer rewardRule;
    private Byte sharing;
    private Integer status;
    private Byte chooseGoods;
    private BigDecimal goodsRebates;
    private String ruleImages;
    private Byte salesThreshold;
    private BigDecimal consumptionAmount;
    private Byte flag;
    private Byte inviteRelationship;
    private Integer goodsCount;
    private Date createTime;
}
