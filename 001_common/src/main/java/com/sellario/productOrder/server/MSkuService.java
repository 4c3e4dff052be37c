package com.sellario.productOrder.server;

import com.sellario.constants.Result;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.dto.GetMSkuListDto;
import com.sellario.productOrder.vo.GetMSpuListVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 门店商品 SKU 服务接口
 */
public interface MSkuService {

    /** 根据 sku viewId 查询 */
    MSkuEntity getByViewId(String viewId);

    /** 根据 sku viewId 批量查询 */
    List<MSkuEntity> getByViewIds(List<String> viewIds);

    /** 更新 sku */
    int update(MSkuEntity mSkuEntity);

    /** 多规格商品列表 */
    List<GetMSpuListVo> getMSkuListV2(GetMSkuListDto getMSkuListDto);

    /** 按关键字搜索租户下的 sku */
    List<MSkuEntity> getBySelectText(String selectText, Long tenantId);

    /** spu 下价格最低的 sku */
    MSkuEntity getMinPriceBySpuId(String spuId);

    /** spu 下 sku 的最低价 */
    BigDecimal getMinPrice(String spuViewId);

    /** 校验门店商品是否有效 */
    Result<String> validityShopGoods(List<String> skuViewIdList);

    /** 门店下某个基础 sku 对应的门店 sku */
    MSkuEntity getSkuListBySkuBaseViewId(Long shopId, String skuBaseViewId);

    /** 门店下多个基础 sku 对应的门店 sku */
    List<MSkuEntity> getByShopIdAndSkuBaseViewIdList(Long shopId, List<String> skuBaseViewIdList);
}
