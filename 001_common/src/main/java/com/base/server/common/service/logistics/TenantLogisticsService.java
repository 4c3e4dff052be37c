/*
 * Declares one lookup of a tenant's logistics information by tenant id.
 */
package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.TenantLogisticsInfoDto;

public interface TenantLogisticsService {
    TenantLogisticsInfoDto getLogisticsInfo(Long tenantId);
}
