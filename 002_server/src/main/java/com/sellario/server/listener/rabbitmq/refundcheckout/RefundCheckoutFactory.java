/*
 * Maps a business type code to the Spring bean that runs refund checks for that kind of order. The
 * static method fetches beans from SpringContextHolder at call time, so the application context
 * must already be running.
 */
package com.sellario.server.listener.rabbitmq.refundcheckout;

import com.sellario.productOrder.constants.mongo.OrderPaySuccessToMongoDTOConstant;
import com.sellario.server.listener.rabbitmq.refundcheckout.impl.GiftCardRefundCheckoutServiceImpl;
import com.sellario.server.listener.rabbitmq.refundcheckout.impl.OrderRefundCheckoutServiceImpl;
import com.sellario.server.listener.rabbitmq.refundcheckout.impl.VIPCardRefundCheckoutServiceImpl;
import com.sellario.server.utils.SpringContextHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @ClassName : RefundCheckoutFactory
 */
@Component
public class RefundCheckoutFactory {

    private static final Logger log = LoggerFactory.getLogger(RefundCheckoutFactory.class);

    public static RefundCheckoutService getRefundCheckoutService(Integer businessType){

        RefundCheckoutService refundCheckoutService = null;

        // The constant is the receiver of equals, so a null businessType matches no branch and
        // reaches the exception below.
        if(OrderPaySuccessToMongoDTOConstant.BusinessTypeEnum.CONSUME.getValue().equals(businessType)){
            refundCheckoutService = SpringContextHolder.getBean(OrderRefundCheckoutServiceImpl.class);
        } else if (OrderPaySuccessToMongoDTOConstant.BusinessTypeEnum.SAVINGS.getValue().equals(businessType)){
            refundCheckoutService = SpringContextHolder.getBean(GiftCardRefundCheckoutServiceImpl.class);
        }  else if (OrderPaySuccessToMongoDTOConstant.BusinessTypeEnum.TICKET_GOODS_CONSUME.getValue().equals(businessType)){
            // Ticket goods consumption shares the plain order implementation with CONSUME.
            refundCheckoutService = SpringContextHolder.getBean(OrderRefundCheckoutServiceImpl.class);
        } else if (OrderPaySuccessToMongoDTOConstant.BusinessTypeEnum.VIP_CARD_SAVINGS.getValue().equals(businessType)){
            refundCheckoutService = SpringContextHolder.getBean(VIPCardRefundCheckoutServiceImpl.class);
        } else {
            // Unknown types throw instead of returning null, so callers never get a null service.
            throw new RuntimeException("初始化退款检查实现类失败...");
        }
        return refundCheckoutService;
    }
}
