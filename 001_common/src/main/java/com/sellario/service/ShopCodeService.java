/*
 * One call that builds a String shop code from a shop id.
 */
package com.sellario.service;

public interface ShopCodeService {

    String createShopCode(Long shopId);
}
