package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 礼品卡销售统计
 */
@Data
public class GiftCardPurchaseRecordStatisticsDto implements Serializable {

    /**
     * 订单总金额
     */
    private BigDecimal totalOrderMoney;

    /**
     * 入账总金额
     */
    private BigDecimal totalEntryMoney;

    /**
     * 退款总金额
     */
    private BigDecimal returnMoney;

    /**
     * 面值总金额
     */
    private BigDecimal surfaceMoney;

    /**
     * 订单数
     */
    private Integer totalOrderNumber;
}
