package com.base.server.common.service;

import com.base.server.common.vo.TagVo;

import java.util.List;

/**
 * @ClassName:  PoiTagService   
 * 门店标签信息
 */
public interface PoiTagService {

    /**
     * 门店标签信息
     * @param poiId
     * @param tagIds
     */
    void savePoiTagInfo(Long poiId, List<Long> tagIds);

    /**
     * 更新门店标签信息
     * @param poiId
     * @param tagIds
     */
    void updatePoiActivityInfo(Long poiId, List<Long> tagIds);

    /**
     * 删除门店标签信息
     * @param poiId
     */
    void deletePoiActivityInfo(Long poiId);

    /**
     * 获取门店标签
     * @param poiId
     * @return
     */
    List<TagVo> getTagByPoiId(Long poiId);
}
