package com.functional.server.integral;

/**
 * 积分商品详情服务
 */
public interface IntegralGoodsDetailsService {
}
