/*
 * Declares activity content entries: a batch write for one activity id, reads by activity id and
 * goods status, by activity type and SKU view ids, or by several activity ids, and a bulk status
 * change.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.dto.MActivityContentInfoDto;
import com.sellario.vo.MActivityContentInfoVo;
import java.util.List;

public interface MActivityContentInfoService {

    Result<String> batchMActivityContentInfo(Long activityId, List<MActivityContentInfoDto> mActivityContentInfoDtoList);

    List<MActivityContentInfoVo> getListByActivityIdOrActivityGoodsStatus(Long activityId, Integer activityGoodsStatus);

    List<MActivityContentInfoVo> getMActivityContentInfoVoListByActivitySkuBaseViewIdList(Integer activityType, List<String> skuBaseViewIdList);

    List<MActivityContentInfoVo> getListByActivityIdList(List<Long> activityIdList);

    /**
     * Returns an Integer count, while the batch write answers a Result of String.
     */
    Integer batchUpdateMActivityContentInfoStatusByActivityId(Long activityId, Integer status);
}
