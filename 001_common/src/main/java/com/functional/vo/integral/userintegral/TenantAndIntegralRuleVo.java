package com.functional.vo.integral.userintegral;

import lombok.Data;

import java.io.Serializable;

/**
 * 租户积分规则
 */
@Data
public class TenantAndIntegralRuleVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
