/*
 * Registers a Spring bean, with scheduling enabled, that holds a class logger and a Dubbo-injected
 * MSkuService reference.
 */
package com.sellario.server.task;

import com.sellario.productOrder.server.MSkuService;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

/**
 * 商品
 */
@Component
@EnableScheduling
public class MGoodsTask {

    private static final Logger log = LoggerFactory.getLogger(MGoodsTask.class);

    /**
     * Dubbo fills this at startup with a proxy, so its calls go to a remote MSkuService provider.
     */
    @DubboReference
    private MSkuService mSkuService;
}
