/*
 * Cart operations scoped by user viewId and tenant. A single goods quantity update identifies the
 * goods by id, type, nature and unit view id. Batch delete, reads and clears work either per shop
 * or across the whole tenant.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.dto.CartBatchDelDto;
import java.util.List;

public interface CartNewService {

    Result singletonUpdate(Long userViewId, Long tenantId, String goodId, Long shopId, Integer num, Integer goodType, String nature, String goodsUnitViewId);

    Result batchDel(Long userViewId, Long tenantId, List<CartBatchDelDto> cartBatchDelDtoList);

    Result getShopInfo(Long userViewId, Long tenantId, Long shopId);

    Result tenantInfo(Long userViewId, Long tenantId);

    Result shopClear(Long userViewId, Long tenantId, Long shopId);

    Result tenantClear(Long userViewId, Long tenantId);
}
