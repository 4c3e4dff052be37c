/*
 * Boots the Spring application and logs a startup banner with the elapsed time. Startup takes in
 * MyBatis mappers, Feign clients, RabbitMQ listeners, caching, transactions and service discovery.
 */
package com.sellario.server;

import cn.hutool.core.date.SystemClock;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.EnableRabbit;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication
@EnableCaching
@EnableTransactionManagement
@MapperScan(value = "com.sellario.server.dao")
@EnableFeignClients
@EnableRabbit
@EnableDiscoveryClient
public class SellarioServerApplication {

    private static final Logger log = LoggerFactory.getLogger(SellarioServerApplication.class);

    public static void main(String[] args) {
        // The start time is taken before the context starts, so the logged duration covers the
        // whole of context startup.
        long start = SystemClock.now();
        SpringApplication.run(SellarioServerApplication.class, args);
        log.info("=======================================================");
        log.info("||=================示例电商服务启动成功！=================||");
        log.info("=======================================================");
        long end = SystemClock.now();
        // Milliseconds are divided by 1000 in integer arithmetic, so the value is truncated, e.g.
        // 2999 ms logs as 2 seconds.
        log.info("======================总共耗时为:{}秒====================", (end - start) / 1000);
    }
}
