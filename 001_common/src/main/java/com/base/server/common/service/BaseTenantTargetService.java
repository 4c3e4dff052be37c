/*
 * TenantTarget records: listed by tenant, fetched by id or by tenant plus a String month, saved,
 * and updated in amount and admin user by id.
 */
package com.base.server.common.service;

import com.base.server.common.model.TenantTarget;

import java.math.BigDecimal;
import java.util.List;

public interface BaseTenantTargetService {
    List<TenantTarget> getListByTenantId(Long tenantId);

    void save(TenantTarget tantenTarget);

    TenantTarget getByTenantIdAndMonth(Long tenantId,String month);

    void updateTargetAmountAndAdminUserIdById(BigDecimal targetAmount,Long adminUserId,Long id);

    TenantTarget getById(Long id);
}
