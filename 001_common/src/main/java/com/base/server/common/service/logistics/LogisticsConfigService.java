package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.LogisticsConfigDto;
import com.base.server.common.dto.logistics.LogisticsConfigInfoDto;
import com.base.server.common.dto.logistics.LogisticsConfiguredPoiDto;

import java.util.List;

public interface LogisticsConfigService {

    /**
     * 根据订单数据寻找匹配的配送方式
     * @param req
     * @return
     */
    List<LogisticsConfiguredPoiDto> matchConfig(LogisticsConfigDto req);

    /**
     * 新建分组配置
     *
     * @param configDto
     */
    void saveConfig(LogisticsConfigDto configDto);

    /**
     * 获取配置详情
     *
     * @param configId
     * @return
     */
    LogisticsConfigDto getConfigDetail(Long configId);

    /**
     * 抽象, 调用级联查询
     * @param tenantId
     * @param query
     * @return
     */
    LogisticsConfigInfoDto getConfigList(Long tenantId, String query);

    /**
     * 删除配置
     * @param configId
     */
    void removeConfig(Long configId);

    /**
     * 获取可用物流通道的Key
     * @param poiId 门店id
     * @param tenantId 租户id
     * @return
     */
    String defaultLogistics(String poiId,Long tenantId);
}
