/*
 * Tenant distribution settings: loading and querying them, closing, setting levels and rules, and
 * reading the withdrawal rule. It also creates, finds, lists and deletes posters, and builds goods
 * poster lists for a share, app and shop.
 */
package com.sellario.service;

import com.igoodsale.framework.constants.Result;
import com.sellario.constants.PageResult;
import com.sellario.domain.WithdrawalSet;
import com.sellario.dto.NewLevelDtoList;
import com.sellario.dto.distribution.DistributionPosterDto;
import com.sellario.dto.distribution.MDistributionTenantSettingDto;
import com.sellario.dto.distribution.PosterSearchDto;
import com.sellario.vo.distribution.GoodsPosterListVo;
import com.sellario.vo.distribution.MDistributionTenantSettingVo;
import java.util.List;

public interface MDistributionTenantSettingService {

    MDistributionTenantSettingVo load(Long tenantId);

    void close(MDistributionTenantSettingDto mDistributionTenantSettingDto);

    void newLevel(NewLevelDtoList newLevelDtoList, Integer status);

    void distributionSet(MDistributionTenantSettingDto mDistributionTenantSettingDto);

    MDistributionTenantSettingVo queryDistribution(Long tenantId);

    void updateDistributionSet(MDistributionTenantSettingDto mDistributionTenantSettingDto);

    WithdrawalSet queryDistributionRule(Long tenantId);

    void posterSet(DistributionPosterDto distributionPosterDto);

    /**
     * Written with the fully qualified com.sellario Result because the simple name Result in this
     * file refers to the imported framework type.
     */
    com.sellario.constants.Result findPoster(String viewId);

    PageResult posterList(PosterSearchDto posterSearchDto);

    /**
     * Returns an int, and takes the tenant and admin view ids along with the poster view id.
     */
    int delPoster(String viewId, Long tenantId, Long adminViewId);

    List<GoodsPosterListVo> goodsPosterList(Long shareId, String appId, String params, Long shopId, String spuViewId);
}
