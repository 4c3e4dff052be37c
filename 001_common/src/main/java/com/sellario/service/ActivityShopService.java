/*
 * Links activities to shops: lists ongoing links for a shop, writes a batch of shop ids for one
 * activity, and updates one link's status.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MActivityShopEntity;
import com.sellario.vo.MActivityShopVo;
import java.util.List;

public interface ActivityShopService {

    List<MActivityShopEntity> getOnIngByShopId(Long shopId, Integer type);

    Result<String> batchMActivityShopInfo(Long activityId, List<Long> shopIdList);

    List<MActivityShopVo> getMActivityShopVoByActivityId(Long activityId);

    void updateStatusByActivityIdAndShopId(Long activityId, Long shopId, Integer status);
}
