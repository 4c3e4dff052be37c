/*
 * Declares MajorUser lookups by tenant, by view id, or by name within a tenant, and a selective
 * insert that returns an int.
 */
package com.base.server.common.service;

import com.base.server.common.model.MajorUser;

import java.util.List;

public interface BaseMajorUserService {
    List<MajorUser> getByTenantId(Long tenantId);

    int insertSelective(MajorUser majorUser);

    MajorUser getByViewId(String viewId);

    MajorUser getByNameAndTenantId(String name, Long tenantId);
}
