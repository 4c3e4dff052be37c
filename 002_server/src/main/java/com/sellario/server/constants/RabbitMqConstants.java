/*
 * Reads three AMQ properties into public fields through @Value. The initStatic bean then copies
 * the routing key and exchange name into static fields of RabbitMqUtils. DELAYED_QUEUE_NAME is not
 * copied, and those static fields stay unset until this bean has been created.
 */
package com.sellario.server.constants;

import com.sellario.util.RabbitMqUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RabbitMqConstants {



    /** 延时订单处理队列名称 */
    @Value("${AMQ.DELAYED_QUEUE_NAME}")
    public String DELAYED_QUEUE_NAME;

    /** rabbitTemplate项目交换机 */
    @Value("${AMQ.EXCHANGE_NAME}")
    public String EXCHANGE_NAME;

    @Value("${AMQ.DELAY_ORDER_ROUTING_KEY}")
    public String DELAY_ORDER_ROUTING_KEY;

    @Bean
    public int initStatic(){
        RabbitMqUtils.DELAY_ORDER_ROUTING_KEY = DELAY_ORDER_ROUTING_KEY;
        RabbitMqUtils.EXCHANGE_NAME = EXCHANGE_NAME;
        return 0;
    }
}
