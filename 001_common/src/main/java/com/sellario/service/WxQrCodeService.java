/*
 * QR code creation for an id, for goods with shop and spu, and for a coupon activity, plus saving
 * a code and a fetch per tenant.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.vo.QrCodeVo;

public interface WxQrCodeService {

    Result<QrCodeVo> createQrCode(Long id, String appId, String params);

    Result<QrCodeVo> createGoodsQrCode(Long id, String appId, String params, Long shopId, String spuId);

    String createCouponQrCode(String appId, Long activityId);

    String saveQrCode(String params, String appId, String path);

    Result getUnlimited(String tenantId);
}
