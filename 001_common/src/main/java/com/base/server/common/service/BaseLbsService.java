/*
 * Declares location services: finding the closest shop to a user's coordinates, measuring distance
 * between two GlobalCoordinates, checking whether a point can be delivered to, and fetching
 * LbsRespVo data for shops. The distance method works on GlobalCoordinates from the geodesy
 * library, while the other methods take raw latitude and longitude doubles.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.vo.LbsRespVo;

import java.util.List;

import org.gavaghan.geodesy.GlobalCoordinates;

public interface BaseLbsService {
    /**
     * Wraps its answer in a generic Result; getAll, deliveryType and channelId are primitive ints,
     * so they cannot be null.
     */
    Result getClosestShop(double userLatitude, double userLongitude, Long tenantId, int getAll, int deliveryType, Long cityId, int channelId);

    /**
     * 计算两点之间空间距离
     *
     * @param userLocation
     * @param shopLocation
     */
    double calculateDistance(GlobalCoordinates userLocation, GlobalCoordinates shopLocation);

    // 判断是否在配房范围内
    Integer canBeDelivered(Long shopId, Long tenantId, Long cityId, double latitude, double longitude);

    /**
     * Takes both a poi id and a shop id along with the tenant, and returns one LbsRespVo.
     */
    LbsRespVo getShop(Long poiId, Long shopId, Long tenantId);

    /**
     * Returns a list of LbsRespVo for a shop and tenant, in contrast to the single result of
     * getShop.
     */
    List<LbsRespVo> getShopsLbsList(Long shopId, Long tenantId);
}
