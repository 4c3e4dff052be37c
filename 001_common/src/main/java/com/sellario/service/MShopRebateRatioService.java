/*
 * An empty contract with no methods for implementers.
 */
package com.sellario.service;

public interface MShopRebateRatioService {
}
