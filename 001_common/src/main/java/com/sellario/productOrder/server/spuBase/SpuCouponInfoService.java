package com.sellario.productOrder.server.spuBase;

import com.sellario.productOrder.domain.spuBase.SpuCouponInfoEntity;

/**
 * 券商品 spu 信息服务接口
 */
public interface SpuCouponInfoService {

    /** 根据 spu viewId 查询券信息 */
    SpuCouponInfoEntity getBySpuViewId(String spuViewId);
}
