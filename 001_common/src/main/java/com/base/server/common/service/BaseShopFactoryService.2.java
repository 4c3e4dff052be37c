package com.base.server.common.service;

import com.base.server.common.model.ShopFactory;

import java.util.Map;

public interface BaseShopFactoryService {

    ShopFactory getByShopId(Long shopId);

    ShopFactory getByFactoryId(Long factoryId);

    void save(ShopFactory shopFactory);

    boolean save(Map<String, Object> map);

}
