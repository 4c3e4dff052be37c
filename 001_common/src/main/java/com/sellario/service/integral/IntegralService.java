/*
 * Declares two integral-goods queries for a tenant: one keyed by phone that returns a Result, and
 * a paged list filtered by category view id and select type.
 */
package com.sellario.service.integral;

import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.sellario.productOrder.vo.IntegralGoodsVo;
import java.util.List;

public interface IntegralService {

    Result getSaveUserIntegralGoods(Long tenantId, String phone);

    PageResult<List<IntegralGoodsVo>> getListByTenantIdAndCategoryViewIdAndSelectType(Long tenantId, String categoryViewId, Integer selectType, Integer pageNum, Integer pageSize);
}
