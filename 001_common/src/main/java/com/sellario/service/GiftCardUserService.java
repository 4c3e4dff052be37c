/*
 * Declares the gift-card operations the server provides for users. These cover listing and
 * activating cards, a user's cards with their records and sends, placing orders and refunds,
 * payment and refund callbacks, QR-code payment, and direct pay and refund by card id. Most
 * methods return a Result; the two callbacks that take trade numbers return nothing, and
 * refundOrder returns a String. Cards and orders are passed as string view ids and users as Long
 * ids, and every list method takes a page index and a page size.
 */
package com.sellario.service;

import com.base.server.common.constants.Result;
import com.sellario.dto.GiftCardPlaceOrderDto;
import java.math.BigDecimal;

public interface GiftCardUserService {

    Result GiftCardList(Long tenantId);

    Result activationGiftCard(Long userId, String viewId);

    Result myGiftCardList(Long userId);

    Result myGiftCardDetail(String viewId);

    Result myGiftCardRecord(String viewId, Integer pageIndex, Integer pageSize);

    Result purchaseRecordList(Long userId, Integer pageIndex, Integer pageSize);

    Result giftCardSendRecord(Long userId, Integer type, Integer pageIndex, Integer pageSize);

    Result placeOrder(GiftCardPlaceOrderDto giftCardPlaceOrderDto);

    Result refund(String viewId, Integer type);

    void giftCardPayNotify(String orderViewId, String tradeNo, String dealTradeNo, String mchCode);

    void giftCardRefund(String outTradeNo, String refundNo);

    Result payList(Long userId, Long shopId);

    Result getQrCode(Long userId, String cardId);

    Result payByQrCode(Long userId, BigDecimal amount, String code, Long shopId, String remark);

    Result pay(String cardId, BigDecimal price, String outTradeNo, Integer payPlatform, Long shopId);

    String refundOrder(String cardId, String tradeNo, BigDecimal refundPrice, String refundId);
}
