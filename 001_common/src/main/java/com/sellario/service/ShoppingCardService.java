/*
 * Cart operations per user view id: adding goods, checking activities against pre-sale cache
 * entries, a batch add per shop, turning cart counts into an order, deletion, and cart lists by
 * tenant, shop and delivery type.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ShoppingCartNumDto;
import java.util.List;
import java.util.Map;

public interface ShoppingCardService {

    /**
     * Operation and nature are free strings, so the type does not check their values.
     */
    Result addGoodsCart(String userViewId, String spuViewIdOrSkuViewId, String goodsUnitViewId, String operation, String nature, Integer spuOrSkuType);

    Result verificationActivity(Long shopId, String userViewId, List<PreSaleCache> preSaleCacheList);

    Result addGoodsCartV2(String userViewId, Long shopId, List<ShoppingCartNumDto> shoppingCartNumListDto);

    Result<Map<String, String>> addGoodsOrder(String userViewId, List<ShoppingCartNumDto> shoppingCartNumDtoList);

    Result<String> batchDeleteGoodsCarts(String userViewId, String goodsId);

    Result<String> delShoppingCart(String userViewId);

    Result<Map<String, Object>> getCartListV2(String userViewId, Long tenantId, Long shopId, Integer deliveryType);

    Result<Map<String, Object>> getOrderCartList(String userViewId, Long tenantId, Long shopId, Integer deliveryType, Integer isCheck);
}
