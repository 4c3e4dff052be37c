/*
 * Refund-check implementation that the factory selects for VIP_CARD_SAVINGS. It only writes the
 * received list as JSON at warn level and changes no data.
 */
package com.sellario.server.listener.rabbitmq.refundcheckout.impl;

import com.alibaba.fastjson.JSON;
import com.sellario.productOrder.dto.OrderRefundCheckoutDTO;
import com.sellario.server.listener.rabbitmq.refundcheckout.RefundCheckoutService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @ClassName : VIPCardRefundCheckoutServiceImpl
 */
@Component
public class VIPCardRefundCheckoutServiceImpl implements RefundCheckoutService {

    private static final Logger log = LoggerFactory.getLogger(VIPCardRefundCheckoutServiceImpl.class);

    @Override
    public void updatedRefundCheckout(List<OrderRefundCheckoutDTO> orderRefundCheckoutDTOList) {
        // Warn level keeps these messages visible, since no VIP card record is updated for them.
        log.warn("会员卡重构中，暂时不做处理...... orderRefundCheckoutDTO =>{}",JSON.toJSONString(orderRefundCheckoutDTOList));
    }
}
