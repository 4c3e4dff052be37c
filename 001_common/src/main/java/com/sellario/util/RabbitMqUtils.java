package com.sellario.util;

/**
 * RabbitMQ 配置持有类：启动时由 RabbitMqConstants 从配置（AMQ.*）写入
 */
public class RabbitMqUtils {

    /** 延时订单路由键 */
    public static String DELAY_ORDER_ROUTING_KEY;

    /** 项目交换机名称 */
    public static String EXCHANGE_NAME;

    private RabbitMqUtils() {
    }
}
