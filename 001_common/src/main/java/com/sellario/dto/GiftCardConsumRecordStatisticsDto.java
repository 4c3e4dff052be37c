package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 礼品卡消费记录统计
 */
@Data
public class GiftCardConsumRecordStatisticsDto implements Serializable {

    /**
     * 支付总金额
     */
    private BigDecimal totalPayMoney;

    /**
     * 退款总金额
     */
    private BigDecimal totalReturnMoney;

    /**
     * 面值总金额
     */
    private BigDecimal totalSurfaceMoney;

    /**
     * 订单数
     */
    private Integer totalPayOrderNumber;
}
