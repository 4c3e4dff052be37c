package com.sellario.server.listener.rabbitmq.refundcheckout;

import com.sellario.productOrder.dto.OrderRefundCheckoutDTO;

import java.util.List;

/**
 * @ClassName : RefundCheckoutService
 * @Description : 按业务类型处理中台推送的退款检查
 */
public interface RefundCheckoutService {

    /**
     * 中台推送 退款检查
     * @param orderRefundCheckoutDTOList
     */
    void updatedRefundCheckout(List<OrderRefundCheckoutDTO> orderRefundCheckoutDTOList);
}
