package com.base.server.common.service;

import com.base.server.common.dto.TenantUmengKeyDto;

import java.util.List;

/**
 * @ClassName:  TenantUmengKeyService   
 * 品牌友盟key
 */
public interface TenantUmengKeyService {

    /**
     * 品牌key获取
     * @param tenantId
     * @return
     */
    List<TenantUmengKeyDto> getUmengKeyByTenantId(Long tenantId);

    /**
     * 批量添加数据
     * @param list
     * @return
     */
    int batchInster(List<TenantUmengKeyDto> list);

    /**
     * 通过umengKeyId删除数据
     * @param umengKeyId
     */
    void delete(Long umengKeyId);
}
