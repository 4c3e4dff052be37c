/*
 * Looks up PoiEntity by id, or by city and tenant ids.
 */
package com.sellario.service;

import com.sellario.domain.PoiEntity;

public interface PoiService {

    PoiEntity getById(Long id);

    PoiEntity getPoiByCityIdTenantId(Long cityId, Long tenantId);
}
