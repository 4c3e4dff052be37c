package com.base.server.common.service;

import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.PoiDto;
import com.base.server.common.dto.PoiListDto;

/**
 * @ClassName:  YueShiSanPoiService
 * 门店
 */
public interface YueShiSanPoiService {
    /**
     * 创建门店
     * @param poiDto
     */
    void savePoiInfo(PoiDto poiDto);
    /**
     * 修改门店
     * @param poiDto
     */
    void updatePoiInfo(PoiDto poiDto);
    /**
     * 获取城市品牌对应的门店
     * @param poiListDto
     * @return
     */
    PageResult getCityPoiList(PoiListDto poiListDto);
}
