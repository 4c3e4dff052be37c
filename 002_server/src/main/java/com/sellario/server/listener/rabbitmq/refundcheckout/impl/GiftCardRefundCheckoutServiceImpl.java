/*
 * Marks gift card purchase records as failing the refund check for a batch of ids taken from the
 * refund-check message. The order ids are joined into one comma-separated, parenthesised string
 * that both record-service calls accept. Matching records are looked up first; if none match,
 * nothing is updated. Ids that are not found are logged, and the update then runs with the full
 * list.
 */
package com.sellario.server.listener.rabbitmq.refundcheckout.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.sellario.domain.GiftCardPurchaseRecord;
import com.sellario.productOrder.dto.OrderRefundCheckoutDTO;
import com.sellario.server.listener.rabbitmq.refundcheckout.RefundCheckoutService;
import com.sellario.server.service.serviceimpl.GiftCardPurchaseRecordServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @ClassName : GiftCardRefundCheckoutServiceImpl
 */
@Component
public class GiftCardRefundCheckoutServiceImpl implements RefundCheckoutService {

    private static final Logger log = LoggerFactory.getLogger(GiftCardRefundCheckoutServiceImpl.class);

    private static String REFUND_CHECK_SUCCESS = "1";

    /**
     * Status written to the matched records by updatedRefundCheckout.
     */
    private static String REFUND_CHECK_FAIL = "2";

    @Resource
    private GiftCardPurchaseRecordServiceImpl GiftCardPurchaseRecordServiceImpl;

    @Override
    public void updatedRefundCheckout(List<OrderRefundCheckoutDTO> orderRefundCheckoutDTOList) {
        // Order ids "A1" and "B2" join to "A1,B2" and are passed on as "(A1,B2)"; an empty list
        // yields "()".
        String giftCardViewIds = orderRefundCheckoutDTOList.stream()
                .map(orderRefundCheckoutDTO -> orderRefundCheckoutDTO.getOrderId()).collect(Collectors.joining(","));
        List<GiftCardPurchaseRecord> giftCardPurchaseRecordList = GiftCardPurchaseRecordServiceImpl.queryGiftCardByViewId("(" + giftCardViewIds + ")");
        // With no matching records the method logs and returns before any update.
        if (CollectionUtil.isEmpty(giftCardPurchaseRecordList)) {
            log.error("中台推送退款检查，为查询到任何礼品卡信息，viewIds => ({}) ", giftCardViewIds);
            return;
        }
        List<String> existGiftCardViewIds = giftCardPurchaseRecordList.stream()
                .map(giftCardPurchaseRecord -> giftCardPurchaseRecord.getViewId()).collect(Collectors.toList());
        log.info("中台推送退款检查，数据库查询到的礼品卡 ids => {}",JSON.toJSONString(existGiftCardViewIds));
        // Ids from the message missing from the query result are only logged; they are not removed
        // from the update string.
        List<String> nonentityGiftCardViewIds = orderRefundCheckoutDTOList.stream()
                .map(orderRefundCheckoutDTO -> orderRefundCheckoutDTO.getOrderId())
                .filter(giftCardViewId -> !existGiftCardViewIds.contains(giftCardViewId))
                .collect(Collectors.toList());
        if (CollectionUtil.isNotEmpty(nonentityGiftCardViewIds)) {
            log.error("中台推送退款检查，存在部分不存在的 id => {}",JSON.toJSONString(nonentityGiftCardViewIds));
        }
        // The update receives the joined string from the message, not just the ids found in the
        // query result.
        GiftCardPurchaseRecordServiceImpl.updatedRefundCheckByOrderViewIds("(" + giftCardViewIds + ")", REFUND_CHECK_FAIL);
    }
}
