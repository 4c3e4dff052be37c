/*
 * Declares DY payment operations that return a Result: order pay and refund from their DTOs, a VIP
 * pay built from the servlet request and loose string fields, and a gift-card pay tied to an order
 * id, plus a per-tenant DouyinMiniappData lookup.
 */
package com.sellario.service.douying;

import com.base.server.common.constants.Result;
import com.sellario.dto.GiftCardPlaceOrderDto;
import com.sellario.productOrder.domain.DouyinMiniappData;
import com.sellario.productOrder.dto.douyin.PayDYDto;
import com.sellario.productOrder.dto.douyin.RefundDYDto;
import javax.servlet.http.HttpServletRequest;

public interface DYService {

    Result dyPay(PayDYDto payDYDto);

    Result dyRefundPay(RefundDYDto refundDYDto, Long tenantId);

    DouyinMiniappData selectByTenant(Long tenantId);

    Result dyVipPay(HttpServletRequest request, String userId, String money, String remark, String notifyUrl, String cardNo);

    Result gifCardPay(GiftCardPlaceOrderDto giftCardPlaceOrderDto, String orderId);
}
