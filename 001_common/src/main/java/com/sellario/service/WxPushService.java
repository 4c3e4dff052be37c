/*
 * An access token fetch per tenant, and push calls per order view id for pick, finish, delivery,
 * refund and refund success, plus coupon expiry.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.dto.coupon.CouponExpiredDto;

public interface WxPushService {

    String getAccessToken(String tenantId);

    Result shopPick(String orderViewId);

    Result finish(String orderViewId);

    Result delivery(String orderViewId);

    Result refundSucceed(String orderViewId);

    Result couponExpiredPushSucceed(CouponExpiredDto couponExpiredDto);

    Result refund(String orderViewId);
}
