/*
 * Event record for an amount change on a stored-value card, either a gift card or a membership
 * card. The static giftCardEvent and mCardEvent factories choose the card type from
 * PetCardTypeEnum and hand off to a private event builder. That builder fills only the card type,
 * order id and pay type. Callers then set amounts, channel, shop, reconciliation and payList data
 * through the Lombok setters. The nested PayPriceInfo holds one payment or refund line of that
 * list.
 */
package com.sellario.dto;

import com.sellario.enums.percart.PetCardTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 储值卡（礼品卡/会员卡）金额变动记录（mongo）
 */
@Data
public class PetCardChangeAmountToMongoDTO implements Serializable {

    /**
     * 储值卡类型 PetCardTypeEnum
     */
    private Integer petCardType;

    private String orderId;

    /**
     * 1支付 2退款
     */
    private String payType;

    /**
     * 业务日期 yyyy-MM-dd
     */
    private String businessTime;

    /**
     * 支付流水
     */
    private List<PayPriceInfo> payList;

    private BigDecimal price;

    private BigDecimal refundPrice;

    private String applyCode;

    private String channelId;

    private String channelName;

    private String poiId;

    private String poiName;

    private String businessType;

    private String reconciliationChannel;

    private String reconciliationChannelName;

    private BigDecimal promotionPrice;

    private BigDecimal cardPrice;

    private BigDecimal offlineprice;

    private Long tenantId;

    /**
     * 礼品卡金额变动事件数据
     *
     * @param orderId 礼品卡订单 viewId
     * @param payType 1支付 2退款
     */
    public static PetCardChangeAmountToMongoDTO giftCardEvent(String orderId, String payType) {
        return event(PetCardTypeEnum.GIFT_CARD_TYPE.getValue(), orderId, payType);
    }

    /**
     * 会员卡金额变动事件数据
     *
     * @param orderId 会员卡充值支付 viewId
     * @param payType 1支付 2退款
     */
    public static PetCardChangeAmountToMongoDTO mCardEvent(String orderId, String payType) {
        return event(PetCardTypeEnum.M_CARD_TYPE.getValue(), orderId, payType);
    }

    /**
     * Both factories call this method. Every field it does not set, including payList and every
     * amount, stays null until the caller fills it.
     */
    private static PetCardChangeAmountToMongoDTO event(Integer petCardType, String orderId, String payType) {
        PetCardChangeAmountToMongoDTO dto = new PetCardChangeAmountToMongoDTO();
        // Stores the enum's Integer value rather than the enum constant, so the field serializes
        // as a plain number.
        dto.setPetCardType(petCardType);
        dto.setOrderId(orderId);
        dto.setPayType(payType);
        return dto;
    }
    /**
     * 支付流水
     */
    @Data
    public static class PayPriceInfo implements Serializable {

        private String tradeNo;

        private String payTime;

        private BigDecimal payPrice;

        /**
         * 1支付 2退款
         */
        private String payType;

        private Integer orderPayPriceStatus;
    }
}
