package com.functional.server.distribution;

import com.functional.domain.distribution.DistributionUserAudit;

/**
 * 销客申请审核服务
 */
public interface DistributionUserAuditService {

    /**
     * 查看申请进度
     */
    DistributionUserAudit getByTenantIdAndUserId(Long tenantId, Long userId);
}
