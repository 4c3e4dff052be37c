/*
 * Declares per-store logistics channel operations: list a store's channels, change one channel,
 * save a list, and read store logistics info.
 */
package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.PoiLogisticsInfoDto;

import java.util.List;

public interface PoiLogisticsService {
    List<PoiLogisticsInfoDto> getChannelList(Long poiId);

    void changeChannel(PoiLogisticsInfoDto poiLogisticsInfoDto);

    void saveChannelList(List<PoiLogisticsInfoDto> channelList);

    PoiLogisticsInfoDto getPoiLogisticsInfo(Long poiId);

}
