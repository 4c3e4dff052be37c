package com.base.server.common.service;

import com.base.server.common.dto.TenantWebsiteInfoDto;

/**
 * @ClassName:  TenantWebsiteInfoService
 * 品牌资质站点
 */
public interface TenantWebsiteInfoService {

    /**
     * 添加品牌网站信息
     * @param loginPoiId
     * @param typeId
     * @param tenantWebsiteInfoDto
     */
    void addTenantWebsite(Long loginPoiId, Long typeId, TenantWebsiteInfoDto tenantWebsiteInfoDto);

    /**
     * 删除品牌网站信息
     * @param loginPoiId
     * @param typeId
     */
    void deleteTenantWebsite(Long loginPoiId, Long typeId);


}
