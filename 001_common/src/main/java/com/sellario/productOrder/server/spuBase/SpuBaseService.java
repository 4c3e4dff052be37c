package com.sellario.productOrder.server.spuBase;

import com.sellario.productOrder.domain.spuBase.SpuBaseEntity;
import com.sellario.productOrder.vo.dist.TenantSpuBaseGoodsListVo;
import com.sellario.productOrder.vo.spuBase.SupplierGoodsInfo;

import java.util.List;

/**
 * 基础 spu 服务接口
 */
public interface SpuBaseService {

    /** 根据基础 spu viewId 查询 */
    SpuBaseEntity getByViewId(String viewId);

    /** 根据基础 spu viewId 批量查询 */
    List<SpuBaseEntity> getByViewIdList(List<String> viewIdList);

    /** 租户下的基础 spu 商品 */
    List<TenantSpuBaseGoodsListVo> queryTenantSpu(Long tenantId);

    /** 供应商商品信息 */
    List<SupplierGoodsInfo> getSupplierBySupplierViewIdListAndSkuViewIdList(List<String> supplierViewIdList, List<String> skuViewIdList);
}
