/*
 * Declares a single operation that edits shop information from a DTO.
 */
package com.base.server.common.service.base;

import com.base.server.common.dto.base.BaseNewShopInfoDto;

public interface BaseNewShopService {

    /**
     * 修改店铺信息
     */
    void editShop(BaseNewShopInfoDto shopInfo);

}
