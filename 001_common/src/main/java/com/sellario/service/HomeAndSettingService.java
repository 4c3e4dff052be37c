package com.sellario.service;

import com.sellario.dto.AddPreviewStorageDto;
import com.sellario.dto.HomeAndSettingDto;
import com.sellario.vo.HomeAndSettingVo;

/**
 * Stores and reads a tenant's home settings and keeps preview storage per admin and url.
 * getByTenantId takes an Integer tenant id, unlike the Long ids used elsewhere.
 */
public interface HomeAndSettingService {

    void add(HomeAndSettingDto homeAndSettingDto) throws Exception;

    HomeAndSettingVo getByTenantId(Integer tenantId) throws Exception;

    void addPreviewStorage(AddPreviewStorageDto addPreviewStorageDto);

    String getPreviewStorage(Long adminViewId, String url);
}
