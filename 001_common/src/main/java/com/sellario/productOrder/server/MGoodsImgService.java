package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.MGoodsImgEntity;

import java.util.List;

/**
 * 商品图片服务接口
 */
public interface MGoodsImgService {

    /** 商品某类型的图片（1 轮播图，2 详情图） */
    List<MGoodsImgEntity> getGoodsImgByGoodsType(String goodsId, Integer type);
}
