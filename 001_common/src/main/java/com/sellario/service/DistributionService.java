package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.DistributionOrders;
import com.sellario.domain.DistributionRelations;
import com.sellario.vo.DistributionRelationsVo;
import com.sellario.vo.GFriendVo;
import java.util.HashMap;
import java.util.List;

/**
 * Distribution relations and orders: children by parent, orders by beneficiary, parent lookup by
 * user, and inserts. The detail view is returned as an untyped HashMap, so its keys are fixed only
 * by the implementation. ordersInsert returns an int count.
 */
public interface DistributionService {

    List<DistributionRelations> getUsersByParentId(Long parentId);

    List<DistributionOrders> getOrdersByBeneficiaryId(Long beneficiaryId);

    Long getParentIdByUserId(Long userId);

    Result relationsInsert(DistributionRelationsVo relationsVo);

    int ordersInsert(DistributionOrders orders);

    HashMap<String, Object> showDistributionDetail(Long beneficiaryId);

    List<GFriendVo> selectGFriendByBeneficiaryId(Long beneficiaryId);

    DistributionRelations getByUserId(Long userId);
}
