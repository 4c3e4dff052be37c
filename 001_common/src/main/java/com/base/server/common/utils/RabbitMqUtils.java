/*
 * Static helpers that publish a string message through a caller-supplied RabbitTemplate, either
 * with a delivery delay or directly.
 */
package com.base.server.common.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.MessageDeliveryMode;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

public class RabbitMqUtils {

    private final static Logger log = LoggerFactory.getLogger(RabbitMqUtils.class);

    /**
     * @param ms 延迟毫秒数
     */
    public static void senderDelayed(String exchange, String routingKey, RabbitTemplate rabbitTemplate, String msg, int ms) {
        //route延迟队列
        rabbitTemplate.convertAndSend(exchange, routingKey, msg, message -> {
            // The post-processor marks the message persistent and sets the x-delay header in
            // milliseconds. The delay only applies on an exchange that honours that header.
            message.getMessageProperties().setDeliveryMode(MessageDeliveryMode.PERSISTENT);
            message.getMessageProperties().setDelay(ms);
            log.info("send message to rabbitmq info: " + msg);
            return message;
        });
    }

    public static void senderGoEasyMsg(String exchange, String routingKey, RabbitTemplate rabbitTemplate, String msg) {
        log.info("发送消息---->exchange: {}" + exchange + "routingKey: {}" + routingKey + "msg: {}" + msg);
        // Plain send: no delay or delivery mode is set here.
        rabbitTemplate.convertAndSend(exchange, routingKey, msg);
    }
}
