/*
 * Single lookup of a TenantDirector by Integer id.
 */
package com.base.server.common.service;

import com.base.server.common.model.TenantDirector;

/**
 * 租户基础接口
 *
 */
public interface BaseTenantDirectorService {

    TenantDirector getById(Integer id);
}
