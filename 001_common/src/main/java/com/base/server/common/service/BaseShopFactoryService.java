/*
 * ShopFactory lookups by shop id or factory id, and two saves: one from an entity with no result,
 * and one from a string-keyed map returning boolean.
 */
package com.base.server.common.service;

import com.base.server.common.model.ShopFactory;

import java.util.Map;

/**
 * 店铺类型基础接口
 *
 */
public interface BaseShopFactoryService {

	/**
	 * 根据店铺ID获取配置信息
	 *
	 * @param shopId 店铺ID
	 * @return 工厂配置信息
	 */
	public ShopFactory getByShopId(Long shopId);

    ShopFactory getByFactoryId(Long factoryId);

    void save(ShopFactory shopFactory);

	boolean save(Map<String, Object> remoteShopInfo);
}
