package com.sellario.productOrder.server.saasOrder;

import com.sellario.productOrder.domain.saasOrder.Order;

/**
 * saas 订单服务接口
 */
public interface OrdersService {

    /** 根据订单 viewId 查询 */
    Order getByViewId(String viewId);
}
