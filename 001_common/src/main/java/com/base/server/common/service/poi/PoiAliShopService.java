/*
 * Declares save-or-update and tenant lookup of Ali shop records, plus a shop-id check that returns
 * a DTO rather than a boolean.
 */
package com.base.server.common.service.poi;

import com.base.server.common.dto.poi.PoiAliShopDto;

public interface PoiAliShopService {

    /**
     * 新增或者修改店铺信息
     */
    void save(PoiAliShopDto poiAliShop);

    /**
     * 获取店铺信息
     * @return
     */
    PoiAliShopDto detail(Long tenantId);

    /**
     * 判断是否为空shopId
     * @param shopId
     * @return
     */
    PoiAliShopDto isEmpty(String shopId);
}
