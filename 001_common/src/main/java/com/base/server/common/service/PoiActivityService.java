package com.base.server.common.service;

import com.base.server.common.vo.ActivityVo;

import java.util.List;

/**
 * @ClassName:  PoiActivityService   
 * 门店活动信息
 */
public interface PoiActivityService {

    /**
     * 门店活动信息
     * @param poiId
     * @param activityIds
     */
    void savePoiActivityInfo(Long poiId, List<Long> activityIds);

    /**
     * 更新门店活动信息
     * @param poiId
     * @param activityIds
     */
    void updatePoiActivityInfo(Long poiId, List<Long> activityIds);

    /**
     * 删除门店活动信息
     * @param poiId
     */
    void deletePoiActivityInfo(Long poiId);

    /**
     * 获取门店活动信息
     * @param poiId
     * @return
     */
    List<ActivityVo> getActivityByPoiId(Long poiId);
}
