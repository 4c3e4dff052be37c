package com.sellario.stubs.functional;

import com.functional.domain.distribution.DistributionUserAudit;
import com.functional.server.distribution.DistributionUserAuditService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's DistributionUserAuditService (applications to become a distributor),
 * over the store of DistributionServiceStub: a user's latest application and its audit.
 */
@DubboService
public class DistributionUserAuditServiceStub implements DistributionUserAuditService {

    @Autowired
    private DistributionServiceStub distribution;

    @Override
    public DistributionUserAudit getByTenantIdAndUserId(Long tenantId, Long userId) {
        return distribution.audit(tenantId, userId);
    }
}
