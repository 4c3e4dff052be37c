package com.sellario.productOrder.server;

import com.sellario.constants.Result;

/**
 * 商品信息通知服务接口
 */
public interface NotifyGoodsInfoService {

    /** 更新商品状态 */
    Result updateGoodsStatus(String goodsIds, Integer status);
}
