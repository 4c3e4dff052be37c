package com.functional.server.integral.userintegral;

import com.functional.vo.integral.userintegral.TenantAndIntegralRuleVo;

/**
 * 积分规则服务
 */
public interface IntegralRuleService {

    /**
     * 积分规则查询
     */
    TenantAndIntegralRuleVo getTenantAndIntegralRuleVo(Long tenantId);
}
