/*
 * Refund-check implementation that the factory selects for both CONSUME and TICKET_GOODS_CONSUME
 * business types. It only logs the received list as JSON and changes no data.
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
 * @ClassName : OrderRefundCheckoutServiceImpl
 * @Description : 订单退款检查 实现类，本服务只记录日志不处理
 */
@Component
public class OrderRefundCheckoutServiceImpl implements RefundCheckoutService {

    private static final Logger log = LoggerFactory.getLogger(OrderRefundCheckoutServiceImpl.class);

    @Override
    public void updatedRefundCheckout(List<OrderRefundCheckoutDTO> orderRefundCheckoutDTOList) {
        // Logging is the whole effect, so these order types make no change in this service.
        log.info("xcx 服务 不处理 订单信息 =>{}", JSON.toJSONString(orderRefundCheckoutDTOList));
    }
}
