/*
 * Declares store-level logistics configuration reads: by tenant and store view id, a forced
 * database read of the same, and the default logistics for a store id.
 */
package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.PoiLogisticsConfigInfoDto;

public interface LogisticsConfigPoiService {
    PoiLogisticsConfigInfoDto getPoiInfo(Long tenantId, String poiViewId);

    String getDefaultLogistics(Long tenantId, Long poiId);

    /**
     * 强制从db获取配置
     * @param tenantId
     * @param poiViewId
     * @return
     */
    PoiLogisticsConfigInfoDto getPoiInfoForDelivery(Long tenantId, String poiViewId);
}
