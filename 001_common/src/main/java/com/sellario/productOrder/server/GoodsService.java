package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.GoodsEntity;
import com.sellario.productOrder.vo.GoodsCache2CDTO;

/**
 * 商品服务接口
 */
public interface GoodsService {

    /** 根据商品 id 查询 */
    GoodsEntity getById(String goodsId);

    /** 商品缓存信息（C 端） */
    GoodsCache2CDTO getGoodsCache2CDTO(String goodsViewId);

    /** 商品缓存信息（C 端），指定商品单位 */
    GoodsCache2CDTO getGoodsCache2CDTO(String goodsViewId, String goodsUnitViewId);
}
