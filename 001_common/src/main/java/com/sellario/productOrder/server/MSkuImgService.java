package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.MSkuImgEntity;

import java.util.List;

/**
 * sku 图片服务接口
 */
public interface MSkuImgService {

    /** sku 的图片 */
    List<MSkuImgEntity> getBySkuId(String skuViewId);

    /** sku 的图片（不限类型） */
    List<MSkuImgEntity> getBySkuId2(String skuViewId);
}
