/*
 * Shop preferential settings: a read by tenant and shop, and updates keyed by preferential id for
 * confirm type, design flag, change-price flag, discounts, knocks and change price type. It also
 * has a wiping method update keyed by tenant and a change-price save.
 */
package com.sellario.service;

import com.sellario.dto.ChangePriceConfigDto;
import com.sellario.dto.WipingMethodConfigDto;
import com.sellario.vo.PreferentialConfigVo;

public interface PreferentialConfigService {

    PreferentialConfigVo getPreferentialConfig(Long tenantId, Long shopId);

    int updatePreferentialConfig(Long preferentialId, Integer confirmType);

    int updatePreferentialIsDesign(Long preferentialId, Integer isDesign);

    int updatePreferentialIsChangePrice(Long preferentialId, Integer isChangePrice);

    /**
     * Discounts are passed as a single String, as knocks are in updateKnock.
     */
    int updateDiscount(Long preferentialId, String discounts);

    void updatePreferentialWipingMethod(Long tenantId, WipingMethodConfigDto wipingMethodConfigDto);

    int updateKnock(Long preferentialId, String knocks);

    int saveChangePrice(ChangePriceConfigDto changePriceConfigDto);

    int updateChangePriceType(Long preferentialId, Integer changePriceType);
}
