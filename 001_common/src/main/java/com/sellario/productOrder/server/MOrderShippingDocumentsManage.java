package com.sellario.productOrder.server;

import com.base.server.common.enums.goeasy.MessagePushTypeEnum;

/**
 * 订单发货单管理接口
 */
public interface MOrderShippingDocumentsManage {

    /** 取消发货单 */
    void cancel(Long adminUserId, String orderViewId, Integer type);

    /** 发货单消息推送 */
    void shippingOrderPush(String orderViewId, Integer orderType, MessagePushTypeEnum messagePushTypeEnum);
}
