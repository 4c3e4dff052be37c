/*
 * An empty contract with no methods for implementers to supply.
 */
package com.sellario.service;

public interface MCouponLogService {
}
