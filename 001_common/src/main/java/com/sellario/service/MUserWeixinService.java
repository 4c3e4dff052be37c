/*
 * An empty contract; it requires no methods from implementers.
 */
package com.sellario.service;

public interface MUserWeixinService {
}
