/*
 * TenantChannel records. They can be saved (returning the entity), fetched by id, by tenant, by
 * channel and tenant, or by admin user, and paged with pageNum and pageSize plus a separate total
 * count. There is also a batch status update from MerchantChannelDto entries.
 */
package com.base.server.common.service;

import com.base.server.common.dto.MerchantChannelDto;
import com.base.server.common.model.TenantChannel;

import java.util.List;

/**
 * 租户渠道基础接口
 *
 */
public interface BaseTenantChannelService {

    TenantChannel save(TenantChannel tenantChannel);

    public TenantChannel getById(Long id);

    List<TenantChannel> getList(Integer pageNum, Integer pageSize);

    Integer getCount();

	List<TenantChannel> getBytenantIdList(Long tenantId);

    TenantChannel getByChannelIdAndTenantId(Long channelId,Integer tenantId);

    /**
     * Channel ids arrive as one String rather than a list.
     */
    List<TenantChannel> getListByChannelIdsAndChannelParam(String channelIds);

	List<TenantChannel> getByAdminUserId(Long tenantId, Long adminUserId);

	//批量修改相关联的渠道
    int updateTenantChannelStatus(List<MerchantChannelDto> merchantChannels);
}
