/*
 * Constants for stored-value card amount changes, chiefly a read-only lookup from a payType string
 * to a gift card purchase record status.
 */
package com.sellario.constants;

import com.sellario.enums.percart.GiftCardPurchaseRecordStatusEnum;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 储值卡（礼品卡 / 会员卡）金额变动相关常量
 */
public class PetCardConstants {

    /** 支付流水状态：三方支付 */
    public static final Integer ORDER_PAY_PRICE_STATUS_TRIPARTITE_PAY = 1;

    /**
     * 支付类型 -> 订单状态 映射表
     * payType "1"：支付成功；payType "2"：退款成功
     */
    public static final Map<String, Integer> GIFT_CARD_PAY_TYPE_MAPPING;

    static {
        Map<String, Integer> mapping = new HashMap<>();
        mapping.put("1", GiftCardPurchaseRecordStatusEnum.PAY_SUCCESS_STATUS.getValue());
        mapping.put("2", GiftCardPurchaseRecordStatusEnum.REFUND_STATUS.getValue());
        // Wrapped read-only, so put on the shared map throws UnsupportedOperationException; keys
        // are Strings, so a lookup with Integer 1 returns null.
        GIFT_CARD_PAY_TYPE_MAPPING = Collections.unmodifiableMap(mapping);
    }
}
