package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.functional.server.integral.userintegral.IntegralRuleService;
import com.functional.vo.integral.userintegral.TenantAndIntegralRuleVo;
import com.sellario.stubs.StubData;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's IntegralRuleService: a tenant's points rule (integralRules of
 * stub-data.json) together with the tenant's name (tenants).
 */
@DubboService
public class IntegralRuleServiceStub implements IntegralRuleService {

    @Autowired
    private StubData stubData;

    /** The tenant and its points rule; null when the tenant has no rule. */
    @Override
    public TenantAndIntegralRuleVo getTenantAndIntegralRuleVo(Long tenantId) {
        JSONObject rule = stubData.find("integralRules", r -> tenantId.equals(r.getLong("tenantId"))).stream()
                .findFirst().orElse(null);
        if (rule == null) {
            return null;
        }
        TenantAndIntegralRuleVo vo = rule.toJavaObject(TenantAndIntegralRuleVo.class);
        stubData.find("tenants", t -> tenantId.equals(t.getLong("id"))).stream()
                .findFirst().ifPresent(t -> vo.setTenantName(t.getString("name")));
        return vo;
    }
}
