package com.base.server.common.service;

import com.base.server.common.dto.TenantSupplyChainSettingDto;

public interface BaseTenantSupplyChainSettingService {

    /**
     * 根据渠道ID获取供货设置
     * @param tenantId
     * @param groupType
     * @return {@link TenantSupplyChainSettingDto}
     */
    TenantSupplyChainSettingDto getSupplyChainSettingByTenantIdAndType(Long tenantId, int groupType);

    /**
     * 是否处理线上分组变更
     * @param supplyChainSetting
     * @param groupType
     * @return
     */
    int addAndUpdateSupplyChainSetting(TenantSupplyChainSettingDto supplyChainSetting, int groupType);

}
