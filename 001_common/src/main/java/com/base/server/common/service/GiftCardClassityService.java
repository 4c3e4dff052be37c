/*
 * Single-method contract that returns the list of GiftCardClassityDto entries for one Long tenant
 * id.
 */
package com.base.server.common.service;

import com.base.server.common.dto.GiftCardClassityDto;

import java.util.List;

public interface GiftCardClassityService {
    /**
     * 根据商家Id获取礼品卡代金卷数据
     * @param tenantId:商家Id
     * @return GiftCardClassityDto
     */
    List<GiftCardClassityDto> getGiftCardClassityList(Long tenantId);
}
