package com.sellario.productOrder.server;

import com.sellario.productOrder.constants.Result;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.dto.GetShopGoodsStockDto;
import com.sellario.productOrder.vo.GetShopGoodsStockVo;
import com.sellario.productOrder.vo.GetSkusPriceBySpuViewIdVo;
import com.sellario.productOrder.vo.PostageNumVo;

import java.util.List;

/**
 * 门店商品 SPU 服务接口
 */
public interface MSpuService {

    /** 根据 spu viewId 查询（上架中） */
    MSpuEntity getByView(String viewId);

    /** 根据 spu viewId 查询（不限状态） */
    MSpuEntity getByViewIdAllStatus(String viewId);

    /** 根据 spu viewId 批量查询 */
    List<MSpuEntity> getBySpuViewIds(List<String> spuViewIds);

    /** spu 下各 sku 价格 */
    List<GetSkusPriceBySpuViewIdVo> getSkusPriceBySpuViewId(String spuViewId);

    /** 门店商品库存 */
    GetShopGoodsStockVo getShopGoodsStock(GetShopGoodsStockDto getShopGoodsStockDto);

    /** 校验基础 spu 生命周期 */
    Result checkSpuBaseLifeCycleManagement(List<String> spuBaseViewIdList);

    /** 校验门店 spu 生命周期 */
    Result checkMSpuLifeCycleManagement(List<String> spuViewIdList);

    /** 校验门店 sku 生命周期 */
    Result checkMSkuLifeCycleManagement(List<String> skuViewIdList);

    /** 统计使用某运费模板的商品数 */
    PostageNumVo statisticsByTenantIdAndTemplateId(Long tenantId, String templateId);
}
