/*
 * Declares a RabbitMQ topology for distribution messages: a durable topic exchange feeds a work
 * queue, and the broker republishes that queue's dead-lettered messages to a second topic exchange
 * bound to a dead-letter queue. Both bindings use the same routing key, so a message keeps one key
 * through both hops. Each binding finds its queue and exchange by Spring bean name, which is why
 * the declaring methods set explicit names. A Java-serialization converter limits which classes
 * incoming payloads may be deserialized into.
 */
package com.sellario.server.rabbitmq;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.support.converter.SimpleMessageConverter;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;

@EqualsAndHashCode
@SpringBootConfiguration
@Data
public class RabbitMQConfig {

    /**
     * 交换机名称
     */
    public static final String DELAY_DISTRIBUTION_EXCHANGE_NAME = "delay_distribution_exchange_name";
    /**
     * 队列名称
     */
    public static final String DELAY_DISTRIBUTION_QUEUE_NAME = "delay_distribution_queue_name";
    /**
     * 死信交换机名称
     */
    public static final String DEAD_LETTER_DISTRIBUTION_EXCHANGE_NAME = "dead_letter_distribution_exchange_name";
    /**
     * 死信队列名称
     */
    public static final String DEAD_LETTER_DISTRIBUTION_QUEUE_NAME = "dead_letter_distribution_queue_name";
    /**
     * 路由key
     */
    public static final String DELAY_SPRING_BOOT_EXAMPLE_SIMPLE_ROUTING_KEY = "distribution.tenantId.routing.key";

    /**
     * 创建交换机
     *
     * @return 交换机
     */
    @Bean(name = RabbitMQConfig.DELAY_DISTRIBUTION_EXCHANGE_NAME)
    public TopicExchange delaySimpleExchange() {
        // Durable and not auto-deleted, so the exchange survives broker restarts and stays even
        // with no queues bound.
        return new TopicExchange(RabbitMQConfig.DELAY_DISTRIBUTION_EXCHANGE_NAME, true, false);
    }

    @Bean(name = RabbitMQConfig.DELAY_DISTRIBUTION_QUEUE_NAME)
    public Queue delaySimpleQueue() {
        Map<String, Object> args = new HashMap<>();
        // A message that is rejected without requeue or that expires in this queue is republished
        // by the broker to the dead-letter exchange under the key below instead of being dropped.
        args.put("x-dead-letter-exchange", RabbitMQConfig.DEAD_LETTER_DISTRIBUTION_EXCHANGE_NAME);
        args.put("x-dead-letter-routing-key", RabbitMQConfig.DELAY_SPRING_BOOT_EXAMPLE_SIMPLE_ROUTING_KEY);
        return new Queue(RabbitMQConfig.DELAY_DISTRIBUTION_QUEUE_NAME, true, false, false, args);
    }

    @Bean
    public Binding delayBinding(@Qualifier(RabbitMQConfig.DELAY_DISTRIBUTION_QUEUE_NAME) Queue queue,
                                @Qualifier(RabbitMQConfig.DELAY_DISTRIBUTION_EXCHANGE_NAME) TopicExchange exchange) {
        // The key has no wildcards, so on this topic exchange only messages published with exactly
        // this key reach the queue.
        return BindingBuilder.bind(queue).to(exchange).with(RabbitMQConfig.DELAY_SPRING_BOOT_EXAMPLE_SIMPLE_ROUTING_KEY);
    }


    /**
     * 创建死信交换机
     * rebbitmq控制台：交换机，名称：dead_letter_distribution_exchange_name, 类型：topic
     *
     * @return 死信交换机
     */
    @Bean(name = "distribution_dead_letter_exchange")
    public TopicExchange deadSimpleExchange() {
        // The bean name differs from the broker-side exchange name, so the qualifiers in
        // deadBinDing must use the bean name.
        return new TopicExchange(RabbitMQConfig.DEAD_LETTER_DISTRIBUTION_EXCHANGE_NAME, true, false);
    }

    @Bean(name = "distribution_dead_simple_queue")
    public Queue deadSimpleQueue() {
        return new Queue(RabbitMQConfig.DEAD_LETTER_DISTRIBUTION_QUEUE_NAME, true, false, false);
    }

    @Bean
    public Binding deadBinDing(@Qualifier("distribution_dead_simple_queue") Queue queue, @Qualifier("distribution_dead_letter_exchange") TopicExchange exchange) {
        // This matches the x-dead-letter-routing-key set in delaySimpleQueue, which is what
        // carries dead-lettered messages into the dead-letter queue.
        return BindingBuilder.bind(queue).to(exchange).with(RabbitMQConfig.DELAY_SPRING_BOOT_EXAMPLE_SIMPLE_ROUTING_KEY);
    }

    /** The listeners take Java-serialized DTOs; spring-amqp 2.4 deserializes only allowed classes. */
    @Bean
    public SimpleMessageConverter messageConverter() {
        SimpleMessageConverter converter = new SimpleMessageConverter();
        // Only classes whose names match these patterns are deserialized; a payload of any other
        // class fails conversion instead of being instantiated.
        converter.setAllowedListPatterns(java.util.Arrays.asList("com.sellario.*", "java.*"));
        return converter;
    }
}
