/*
 * Declares Channel lookups by id, view id, type, tenant, city, shop list and poi, returning
 * Channel models, ChannelVo views or maps keyed by Integer id. It also declares channel images for
 * a spu view id, OnlineModelData built from an OrderDto, and a shop id resolved from a poi and a
 * channel.
 */
package com.base.server.common.service;

import com.base.server.common.dto.OrderDto;
import com.base.server.common.model.AdminUserShop;
import com.base.server.common.model.Channel;
import com.base.server.common.vo.ChannelVo;
import com.base.server.common.vo.OnlineModelData;

import java.util.List;
import java.util.Map;

public interface BaseChannelService {
    Channel getById(Integer id);

    Channel getByViewId(Long viewId);

    List<Channel> getAll();

    /**
     * Returns a single String for a channel type, unlike the list-returning lookups around it.
     */
    String getChannelIdsByType(int type);

    List<String> getChannelImgBySpuId(String spuViewId);

    List<OnlineModelData> onlineModelData(OrderDto object, String type);

    List<Channel> getList(Long tenantId, Long city, String status);

    List<Channel> getByShop(List<AdminUserShop> adminUserShopList);

    /**
     * The tenant id is a primitive int here, while getList and getChannelByTenantId take a Long,
     * so a null tenant cannot be passed.
     */
    Map<Integer, Channel> getChannelMap(int tenantId);

    // 获取订单渠道信息
    List<ChannelVo> getChannelByIdList(List<Integer> channelIdList);

    List<ChannelVo> getChannelByTenantId(Long tenantId);

    /**
     * Accepts a raw List, so the element type of the ids is not checked at compile time.
     */
    Map<Integer, Channel> getChannelIdMap(List channelIdList);

    List<ChannelVo> getChannelByPoiId(Long poiId, Long tenantId);

    /**
     * Resolves a shop id from a poi id paired with an Integer channel id.
     */
    Long getShopIdByPoiidChannelId(Long poiId, Integer channelId);
}
