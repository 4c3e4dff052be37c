package com.sellario.productOrder.server.saasOrder;

/**
 * saas 订单修改记录服务接口
 */
public interface OrderModifyRecordService {
}
