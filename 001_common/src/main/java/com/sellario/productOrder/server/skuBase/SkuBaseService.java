package com.sellario.productOrder.server.skuBase;

import com.sellario.productOrder.domain.skuBase.GoodsBaseVo;
import com.sellario.productOrder.domain.skuBase.SkuBaseEntity;
import com.sellario.productOrder.vo.spuBase.SkuBaseSimpleInfoDto;
import com.sellario.productOrder.vo.spuBase.SpuBaseByActivityVo;

import java.util.List;

/**
 * 基础 sku 服务接口
 */
public interface SkuBaseService {

    /** 根据基础 sku viewId 查询 */
    SkuBaseEntity getByViewId(String viewId);

    /** 基础 spu 下的 sku（活动选品） */
    List<SpuBaseByActivityVo> getSkuBySpuIds(List<String> spuIds);

    /** 根据基础 sku viewId 批量查询商品信息 */
    List<GoodsBaseVo> getSkuBasesByInSkuList(List<String> skuViewIdList);

    /** 基础 sku 简要信息 */
    List<SkuBaseSimpleInfoDto> getSpuDetailsList(List<String> skuBaseViewIdList);
}
