/*
 * Enumerates gift card purchase record states with non-contiguous codes 0, 1 and 4; no constant
 * has 2 or 3, so values are matched through getValue, never by ordinal.
 */
package com.sellario.enums.percart;

import java.io.Serializable;

/**
 * <p>功能描述：礼品卡购买记录状态</p>
 */
public enum GiftCardPurchaseRecordStatusEnum implements Serializable {
    NON_PAYMENT(0, "待支付"),
    PAY_SUCCESS_STATUS(1, "支付成功"),
    REFUND_STATUS(4, "退款成功");

    private Integer value;
    private String display;

    GiftCardPurchaseRecordStatusEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getDisplay() {
        return this.display;
    }
}
