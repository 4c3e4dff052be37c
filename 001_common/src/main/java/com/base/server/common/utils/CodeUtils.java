/*
 * Issues per-tenant sequential customer codes kept in Redis, starting at 10000, serialized by a
 * JVM-wide monitor and a Redis lock.
 */
package com.base.server.common.utils;

import java.util.UUID;

public class CodeUtils {
    /**
     * Empty array used only as a monitor, so threads in this JVM take turns.
     */
    private static byte[] lock = new byte[0];

    private static String CUSTOMERS_CODE_KEY = "customersCode:";

    public static String getCustomersCode(Long tenantId) {
        synchronized (lock) {
            String key = CUSTOMERS_CODE_KEY + tenantId;
            String requestId = UUID.randomUUID().toString();
            // Spins, yielding, until the per-tenant Redis lock is acquired; there is no timeout.
            while (!RedisClientUtil.tryGetDistributedLock(key + ":lock", requestId, 10)) {
                Thread.yield();
            }
            if (RedisClientUtil.exists(key)) {
                String maxCode = RedisClientUtil.get(key);
                // A stored "10000" yields "10001".
                Long code = Long.parseLong(maxCode)+1L;
                RedisClientUtil.set(key, code.toString());
                RedisClientUtil.releaseDistributedLock(key + ":lock", requestId);
                return code.toString();
            } else {
                String code = "10000";
                RedisClientUtil.set(key, code);
                RedisClientUtil.releaseDistributedLock(key + ":lock", requestId);
                return code;
            }
        }
    }

}
