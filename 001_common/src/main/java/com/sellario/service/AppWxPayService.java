/*
 * Looks up the WeChat pay settings stored for a shop.
 */
package com.sellario.service;

import com.sellario.domain.WxPayEntity;

public interface AppWxPayService {

    WxPayEntity getWxPayByShopId(Long shopId);
}
