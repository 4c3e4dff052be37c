/*
 * StoreFactory writes plus one poi lookup: save, delete by Long id, an update returning boolean,
 * and a delete taking several store ids as one String.
 */
package com.base.server.common.service;

import com.base.server.common.model.StoreFactory;

/**
 * 店铺类型基础接口
 *
 */
public interface BaseStoreFactoryService {


    public int save(StoreFactory storeFactory);

	public int delete(Long storeId);

	public int getPoiRecord(long poiId);

	public boolean update(StoreFactory storeFactory);

	public int deleteByStoreId(String removeFactoryStoreIds);

}
