/*
 * Loads one card config entity by id and lists MCardConfigVo views for a tenant.
 */
package com.sellario.service;

import com.sellario.domain.MCardConfigEntity;
import com.sellario.vo.MCardConfigVo;

import java.util.List;

public interface MCardConfigService {

    MCardConfigEntity load(Long id);

    List<MCardConfigVo> getListByTenantId(Long tenantId);
}
