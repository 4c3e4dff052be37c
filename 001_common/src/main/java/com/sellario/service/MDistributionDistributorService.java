/*
 * The distributor side of distribution: recording level changes from consumption, adding, freezing
 * and unfreezing distributors, changing their level or rebate ratio, and paged queries over
 * distributors, users, shops and cities. It also covers setup per tenant or per user, inviting
 * sales users, rebate expense totals, and trend and ranking statistics for a tenant. Ids are Long
 * except in both isSellCustomers forms, which take the user id as a String.
 */
package com.sellario.service;

import com.base.server.common.vo.ShopAllVo;
import com.sellario.constants.PageResult;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.dto.AddDistributorListDto;
import com.sellario.dto.InitDistributionLevelModRecordDto;
import com.sellario.dto.distribution.DistributionUserNumberDTO;
import com.sellario.dto.distribution.MDRebateByTrendDTO;
import com.sellario.dto.distribution.MDShareInvitationSaleMoneyDTO;
import com.sellario.dto.distribution.MDistributionUserRebateRankDTO;
import com.sellario.vo.GetDistributorListVo;
import com.sellario.vo.MDistributionDistributorVo;
import com.sellario.vo.MDistributionLevelModRecordVo;
import com.sellario.vo.ShopDetailsVo;
import com.sellario.vo.UpdateCurrentLevelListVo;
import com.sellario.vo.UpdateCurrtenRebateRatioVo;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MDistributionDistributorService {

    /**
     * Takes the consumed amount as BigDecimal with user and tenant ids, and returns nothing, so
     * results show only through side effects or exceptions.
     */
    void distributionLevelModRecord(BigDecimal consumeFee, Long userId, Long tenantId);

    void initDistributionLevelModRecord(InitDistributionLevelModRecordDto initDistributionLevelModRecordDto);

    void add(AddDistributorListDto addDistributorListDto);

    void freeze(Long userId, Long adminUserId);

    void updateCurrentLevel(UpdateCurrentLevelListVo updateCurrentLevelListVo);

    boolean updateCurrtenRebateRatio(UpdateCurrtenRebateRatioVo updateCurrtenRebateRatioVo);

    PageResult getDistributorList(GetDistributorListVo getDistributorListVo);

    PageResult<List<MDistributionLevelModRecordEntity>> getListByCondition(GetDistributorListVo getDistributorListVo);

    PageResult getDistributorListNew(GetDistributorListVo getDistributorListVo);

    int getTotalFans(Long tenantId);

    /**
     * Returns a raw List, so callers get no element type from the compiler.
     */
    List getRebateLevels(Long tenantId);

    PageResult<List<MDistributionDistributorVo>> getUserAll(Long tenantId, String selectText, Integer pageIndex, Integer pageSize);

    PageResult<List<ShopAllVo>> getShopAll(Long tenantId, String selectText, Integer cityId, Integer pageIndex, Integer pageSize, Integer sort);

    List<ShopAllVo> getCityAll(Long tenantId);

    void unfreeze(Long userId, Long adminUserId);

    PageResult<List<ShopDetailsVo>> getShopDetails(Long shopId, String selectText, Integer pageIndex, Integer pageSize, Integer sort);

    int batchInitDistributionLevelModRecord(Long tenantId);

    /**
     * Takes order view ids as strings and returns a map from String keys to BigDecimal amounts.
     */
    Map<String, BigDecimal> getRebateExpenses(List<String> orderViewIds);

    Boolean isSellCustomers(Long tenantId, String userId);

    /**
     * Overload of the two-argument form that adds a BigDecimal money amount.
     */
    Boolean isSellCustomers(Long tenantId, String userId, BigDecimal money);

    /**
     * Declared with the concrete HashMap type and Object values, so callers must cast each value
     * they read.
     */
    HashMap<String, Object> isOpenDistribution(Long userId, Long tenantId);

    MDistributionLevelModRecordVo selectSalesUser(Long userId, Long tenantId);

    int saveSalesUser(Long userId, Long tenantId);

    int inviteSalesUser(Long userId, Long tenantId, Long fathersUserId, String posterId);

    DistributionUserNumberDTO selectDistributionUserNumTrend(Long tenantId);

    MDShareInvitationSaleMoneyDTO selectShareInvitationSaleMoney(Long tenantId);

    MDRebateByTrendDTO selectRebateByTrend(Long tenantId);

    /**
     * Start and end dates are plain strings, so the type does not check their format.
     */
    List<MDistributionUserRebateRankDTO> selectDistributionUserRebateRank(Long tenantId, String startDate, String endDate);
}
