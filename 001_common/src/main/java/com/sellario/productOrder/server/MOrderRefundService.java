package com.sellario.productOrder.server;

/**
 * 订单退款服务接口
 */
public interface MOrderRefundService {

    /** 更新退款回调次数 */
    void updateCallbacksNumberById(Long id, Integer callbacksNumber);
}
