/*
 * Throttles requests by URL: tryAcquire picks one of four Guava token-bucket limiters by substring
 * match on the request URL and takes a permit without waiting, returning false when none is free.
 */
package com.sellario.server.config.limit;

import com.google.common.util.concurrent.RateLimiter;

import org.springframework.stereotype.Service;

@Service
public class RateLimiterService {

    /**
     * 限流类型
     */
    public static final String INSERT_ORDER_RATE_LIMITER = "/api/order/insertOrders";
    public static final String ORDER_CONFIRM_RATE_LIMITER = "/api/order/getOrderConfirm";
    public static final String GET_SPU_GOODS_SPECS = "/api/goods/getSpuGoodsSpecs";
    public static final String GET_MSKU_DETAIL = "/api/goods/getMSkuDetail";


    /**
     * 每秒放入桶中的token
     */
    RateLimiter insertOrderRateLimiter = RateLimiter.create(10);

    RateLimiter orderConfirmRateLimiter = RateLimiter.create(10);
    /**
     * Goods lookups get 30 permits per second, three times the rate of the two order endpoints.
     */
    RateLimiter getSpuGoodsSpecs = RateLimiter.create(30);
    RateLimiter getMSkuDetail = RateLimiter.create(30);

    /**
     * 尝试获取令牌
     *
     * @return boolean
     */
    public boolean tryAcquire(String requestUrl) {
        // Checks run in this order and the first path contained in the URL wins, so a URL
        // containing /api/order/insertOrders draws from the 10-per-second bucket.
        if (requestUrl.contains(RateLimiterService.INSERT_ORDER_RATE_LIMITER)) {
            return insertOrderRateLimiter.tryAcquire();
        } else if (requestUrl.contains(RateLimiterService.ORDER_CONFIRM_RATE_LIMITER)) {
            return orderConfirmRateLimiter.tryAcquire();
        }else if (requestUrl.contains(RateLimiterService.GET_SPU_GOODS_SPECS)) {
            return getSpuGoodsSpecs.tryAcquire();
        }else if (requestUrl.contains(RateLimiterService.GET_MSKU_DETAIL)) {
            return getMSkuDetail.tryAcquire();
        }
        // A URL matching none of the four paths gets false, the same answer as an exhausted
        // bucket.
        return false;
    }
}
