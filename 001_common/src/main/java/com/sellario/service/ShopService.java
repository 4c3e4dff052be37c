/*
 * Shop lookups by id, by city and channel within a tenant, and one shop by city, channel and poi.
 */
package com.sellario.service;

import com.sellario.domain.ShopEntity;
import java.util.List;

public interface ShopService {

    ShopEntity getById(Long shopId);

    List<ShopEntity> getShopCityIdChannelId(Long cityId, int channelId, Long tenantId);

    ShopEntity queryShopByCity(Long cityId, Long tenantId, int channelId, Long poiId);
}
