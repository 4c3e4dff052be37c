/*
 * Wraps Redis commands in static methods over one JedisPool, which the Spring-invoked constructor
 * stores in a static field. Each method borrows a connection and returns it to the pool through
 * try-with-resources, even when the command throws. The static methods work only after Spring has
 * created this bean, because jedisPool is null until then. Besides string, hash and list commands,
 * a lock is offered: a set-if-absent with expiry takes it, and a compare-and-delete script
 * releases it.
 */
package com.sellario.server.service.util;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.params.SetParams;

/**
 * Redis 静态工具类, 基于 spring.redis.host / port 建立的 JedisPool
 */
@Component
public class RedisClientUtil {

    /**
     * Redis runs this Lua script atomically: it deletes the key only when its value equals the
     * caller's requestId and returns 1, else 0. Separate get and del calls could delete a lock
     * that expired and was taken by another holder in between.
     */
    private static final String RELEASE_LOCK_SCRIPT =
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";

    /**
     * Public and static, so every static method uses this pool; constructing this class again
     * would replace it.
     */
    public static JedisPool jedisPool;

    /**
     * Only host and port are given, so JedisPool's defaults apply for pool size, timeout, password
     * and database index.
     */
    public RedisClientUtil(@Value("${spring.redis.host}") String host, @Value("${spring.redis.port}") int port) {
        jedisPool = new JedisPool(host, port);
    }

    public static String get(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.get(key);
        }
    }

    public static void set(String key, String value) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.set(key, value);
        }
    }

    /**
     * @param seconds 过期时间(秒)
     */
    public static void set(String key, String value, long seconds) {
        try (Jedis jedis = jedisPool.getResource()) {
            // SETEX sets the value and the expiry in one command, so the key never exists without
            // its timeout.
            jedis.setex(key, seconds, value);
        }
    }

    /**
     * Returns the number of keys removed, 1 or 0.
     */
    public static Long del(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.del(key);
        }
    }

    public static Boolean exists(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.exists(key);
        }
    }

    /**
     * EXPIRE returns 1 when the timeout was set and 0 when the key does not exist.
     */
    public static Long setExpire(String key, long seconds) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.expire(key, seconds);
        }
    }

    /**
     * INCR treats a missing key as 0, so the first call returns 1; Redis rejects a value that is
     * not an integer.
     */
    public static Long incr(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.incr(key);
        }
    }

    /**
     * DECR also treats a missing key as 0, so the first call on a new key returns -1.
     */
    public static Long decr(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.decr(key);
        }
    }

    /**
     * KEYS scans the whole keyspace in one command that blocks Redis while it runs; a pattern such
     * as order:* matches every key starting with order:.
     */
    public static Set<String> keys(String pattern) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.keys(pattern);
        }
    }

    public static String hget(String key, String field) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.hget(key, field);
        }
    }

    /**
     * Returns 1 when the field is new and 0 when an existing field was overwritten.
     */
    public static Long hset(String key, String field, String value) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.hset(key, field, value);
        }
    }

    /**
     * Returns the count of fields actually removed; names that were absent are not counted.
     */
    public static Long hdel(String key, String... fields) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.hdel(key, fields);
        }
    }

    public static Boolean hexists(String key, String field) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.hexists(key, field);
        }
    }

    /**
     * An absent key gives an empty map rather than null.
     */
    public static Map<String, String> hgetAll(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.hgetAll(key);
        }
    }

    /**
     * LPUSH adds at the head and lpop below also takes from the head, so this pair gives last-in,
     * first-out order.
     */
    public static Long lpush(String key, String value) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.lpush(key, value);
        }
    }

    /**
     * Returns null when the list is empty or the key is missing.
     */
    public static String lpop(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.lpop(key);
        }
    }

    /**
     * 获取分布式锁: 键不存在时写入 requestId 并设置过期时间(秒)
     */
    public static boolean tryGetDistributedLock(String lockKey, String requestId, int expireSeconds) {
        // NX takes the lock only when the key is absent, and EX sets its lifetime in seconds in
        // the same SET, so a crashed holder's lock lapses. Jedis returns OK on success and null
        // when the key exists, which maps to false.
        try (Jedis jedis = jedisPool.getResource()) {
            return "OK".equals(jedis.set(lockKey, requestId, SetParams.setParams().nx().ex(expireSeconds)));
        }
    }

    /**
     * 释放分布式锁: 只有持有者(requestId 相同)才能删除
     */
    public static boolean releaseDistributedLock(String lockKey, String requestId) {
        try (Jedis jedis = jedisPool.getResource()) {
            Object result = jedis.eval(RELEASE_LOCK_SCRIPT, Collections.singletonList(lockKey), Collections.singletonList(requestId));
            // The script returns a Long: 1 means the key was deleted; 0, when the key is missing
            // or holds another requestId, gives false.
            return Long.valueOf(1L).equals(result);
        }
    }
}
