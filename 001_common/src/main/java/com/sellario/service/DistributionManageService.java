/*
 * Distribution lifecycle for orders: save rebate info, undo it on refund, settle at order end and
 * on outbound notice, and link goods to distribution. It also builds teams and sets team rebates
 * by parent or tenant, and handles withdrawals. orderEndRebate and withdrawUpdateConsumerOrder
 * declare Exception, so callers must handle or propagate it.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.dto.distribution.MDistributionTeamRelationDto;
import com.sellario.productOrder.dto.OrderReturnGoodsToCenterDTO;
import com.sellario.productOrder.dto.SaveGoodsDistributionRelationDto;
import java.math.BigDecimal;
import java.util.List;

public interface DistributionManageService {

    void saveRebateInfo(String orderId, Integer type, Long tenantId);

    void distributionRefund(OrderReturnGoodsToCenterDTO orderReturnGoodsToCenterDTO);

    void orderEndRebate(String orderViewId) throws Exception;

    void notifyOrderOutStorage(String orderViewId);

    void saveGoodsDistributionRelation(SaveGoodsDistributionRelationDto saveGoodsDistributionRelationDto);

    List<Long> findTeam(Long userId, Long tenantId, List<Long> longs);

    Result setTeamRebateByTeamParentId(List<MDistributionRatioEntity> tenantLevelSetting, Long parentId, Boolean tenantRewardRuleSetting);

    Result<String> withdrawUpdateConsumerOrder(String withdrawalViewId, String updateUserId) throws Exception;

    BigDecimal queryWithdrawalAmount(String userId);

    Result setTeamRebateByTenantId(Long tenantId, List<MDistributionTeamRelationDto> allUserListOnTenant);
}
