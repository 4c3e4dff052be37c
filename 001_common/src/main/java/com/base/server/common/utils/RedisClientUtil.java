/*
 * Static facade over Spring's StringRedisTemplate for plain key reads and writes and a Redis-based
 * lock. Spring creates the bean, and its constructor stores the template in a static field. Every
 * static method then fetches the template through template(), which fails fast if no bean has been
 * created yet. Locking pairs tryGetDistributedLock with releaseDistributedLock using the same
 * requestId.
 */
package com.base.server.common.utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Redis 静态工具：调用处以静态方法使用，背后是 Spring 的 StringRedisTemplate，
 * 由本类作为 Spring bean 创建时注入。
 */
@Component
public class RedisClientUtil {

    /**
     * Lua script, so the ownership check and the delete run as one atomic step on the server,
     * whereas a separate get and del could remove a lock that another holder took after expiry.
     */
    private static final String RELEASE_LOCK_SCRIPT =
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";

    /**
     * Marked volatile so that threads calling the static methods see the template written by the
     * bean constructor.
     */
    private static volatile StringRedisTemplate template;

    @Autowired
    public RedisClientUtil(StringRedisTemplate stringRedisTemplate) {
        RedisClientUtil.template = stringRedisTemplate;
    }

    /**
     * Reads the field once into a local variable, so the null check and the returned value refer
     * to the same reference.
     */
    private static StringRedisTemplate template() {
        StringRedisTemplate t = template;
        if (t == null) {
            throw new IllegalStateException("RedisClientUtil 未初始化：需要把它注册为 Spring bean（StringRedisTemplate 由 spring-boot-starter-data-redis 提供）");
        }
        return t;
    }

    /**
     * key 是否存在
     */
    public static boolean exists(String key) {
        return Boolean.TRUE.equals(template().hasKey(key));
    }

    /**
     * 取 key 的值，不存在时为 null
     */
    public static String get(String key) {
        return template().opsForValue().get(key);
    }

    /**
     * 设 key 的值（不过期）
     */
    public static void set(String key, String value) {
        template().opsForValue().set(key, value);
    }

    /**
     * 尝试加分布式锁：key 不存在时写入 requestId 并设 expireSeconds 秒后过期，成功返回 true
     */
    public static boolean tryGetDistributedLock(String lockKey, String requestId, int expireSeconds) {
        // SET with NX and an expiry in one command, where a null reply counts as not acquired.
        return Boolean.TRUE.equals(template().opsForValue().setIfAbsent(lockKey, requestId, expireSeconds, TimeUnit.SECONDS));
    }

    /**
     * 释放分布式锁：仅当锁仍由 requestId 持有时删除，删除了返回 true
     */
    public static boolean releaseDistributedLock(String lockKey, String requestId) {
        Long deleted = template().execute(new DefaultRedisScript<>(RELEASE_LOCK_SCRIPT, Long.class),
                Collections.singletonList(lockKey), requestId);
        // A null reply or 0 deleted keys means the lock was missing or held under another
        // requestId.
        return deleted != null && deleted > 0;
    }
}
