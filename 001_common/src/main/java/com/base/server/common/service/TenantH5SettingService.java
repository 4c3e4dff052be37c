package com.base.server.common.service;

import com.base.server.common.dto.TenantH5SettingDto;

/**
 * @ClassName:  TenantH5SettingService   
 * H5菜单配置
 */
public interface TenantH5SettingService {

    /**
     * 获取品牌配置
     * @param tenantId
     * @return
     */
    TenantH5SettingDto getH5SettingInfo(Long tenantId);
}
