/*
 * Tenant paired with its points rule, where consumeAmount is the spend step in yuan and
 * giveIntegralNum the points granted per step; ruleDescription holds the explanatory text.
 */
package com.functional.vo.integral.userintegral;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 租户积分规则
 */
@Data
public class TenantAndIntegralRuleVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;

    private String tenantName;

    /**
     * 每消费金额（元）
     */
    private BigDecimal consumeAmount;

    /**
     * 获得积分数
     */
    private Integer giveIntegralNum;

    /**
     * 积分规则说明
     */
    private String ruleDescription;
}
