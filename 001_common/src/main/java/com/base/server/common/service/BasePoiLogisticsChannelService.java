/*
 * Declares saving PoiLogisticsChannel records and reading them by view id, Long id or station
 * channel id, plus LogisticsChannelDto views for a poi given as a String.
 */
package com.base.server.common.service;

import com.base.server.common.dto.LogisticsChannelDto;
import com.base.server.common.model.PoiLogisticsChannel;

import java.util.List;

public interface BasePoiLogisticsChannelService {
    /**
     * Reports the outcome of the save as a boolean.
     */
    boolean save(PoiLogisticsChannel poiLogisticsChannel);

    PoiLogisticsChannel getByViewId(String viewId);

    PoiLogisticsChannel getById(Long viewId);

    List<LogisticsChannelDto> getChannnelInfoByPoiId(String poiId);

    PoiLogisticsChannel getByByStationChannelId(String stationChannelId);

}
