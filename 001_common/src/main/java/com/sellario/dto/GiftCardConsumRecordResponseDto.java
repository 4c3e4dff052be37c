package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 礼品卡消费记录
 */
@Data
public class GiftCardConsumRecordResponseDto implements Serializable {

    /**
     * 交易门店
     */
    private String shopName;

    /**
     * 消费订单号
     */
    private String orderId;

    /**
     * 支付时间
     */
    private Date payTime;

    /**
     * 支付金额
     */
    private BigDecimal payBalance;

    /**
     * 礼品卡号
     */
    private String cardNo;

    /**
     * 礼品卡名称
     */
    private String cardName;

    /**
     * 卡类型
     */
    private String cardTypeName;

    /**
     * 面值金额
     */
    private BigDecimal surfaceMoney;

    /**
     * 目前余额
     */
    private BigDecimal balance;

    /**
     * 退款时间
     */
    private Date returnTime;

    /**
     * 退款金额
     */
    private BigDecimal returnMoney;

    /**
     * 记录类型 2支付 3退款
     */
    private Integer consumRecordType;
}
