package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.MOrderPayPrice;

/**
 * 订单支付流水服务接口
 */
public interface MOrderPayPriceService {

    /** 根据 viewId 查询 */
    MOrderPayPrice getByViewId(String viewId);

    /** 按主键选择性更新 */
    int updateByPrimaryKeySelective(MOrderPayPrice mOrderPayPrice);
}
