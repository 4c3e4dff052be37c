package com.base.server.common.service;

import com.base.server.common.model.Poi;

/**
 * @ClassName:  PoiService   
 * 门店
 */
public interface PoiService {
    /**
     * 获取门店详情
     * @param poiId
     * @return
     */
    public Poi getPoi(Long poiId);


}
