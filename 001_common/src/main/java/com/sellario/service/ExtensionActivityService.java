package com.sellario.service;

import com.sellario.vo.ExtensionActivityStatisticsVo;

/**
 * Returns extension activity statistics for a tenant.
 */
public interface ExtensionActivityService {

    ExtensionActivityStatisticsVo getExtensionActivityStatisticsVoByTenantId(Long tenantId);
}
