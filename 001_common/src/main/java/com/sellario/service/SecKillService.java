/*
 * A list by tenant, lon and lat strings and ids, and a kill for a user, goods, count, activity and
 * shop.
 */
package com.sellario.service;

import com.sellario.constants.Result;

public interface SecKillService {

    Result pageListByActivityId(Long tenantId, String lon, String lat, String ids);

    Result<String> kill(Long tenantId, Long userViewId, String goodsId, Integer num, Long activityId, Long shopId);
}
