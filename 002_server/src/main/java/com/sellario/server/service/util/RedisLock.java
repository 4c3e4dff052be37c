package com.sellario.server.service.util;

import org.springframework.stereotype.Component;

/**
 * Redis 分布式锁组件 (加解锁见 RedisClientUtil.tryGetDistributedLock / releaseDistributedLock)
 */
@Component
public class RedisLock {
}
