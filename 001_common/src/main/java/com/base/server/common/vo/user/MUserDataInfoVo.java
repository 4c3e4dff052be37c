/*
 * Serializable statistics record for one shop (poiId) and tenant at a creation time, holding a
 * status plus cumulative and new user counts, consumer counts, consumption order count and amount,
 * average price per customer, refund figures and repurchase count; nothing here computes these
 * values, so callers set and read them through Lombok accessors.
 */
package com.base.server.common.vo.user;

import io.swagger.annotations.ApiModelProperty;
import lombok.AccessLevel;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * FieldDefaults makes every field private; Data generates getters, setters, equals and hashCode,
 * and ToString prints every field.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@ToString
public class MUserDataInfoVo implements Serializable {

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    String createTime;

    /**
     * 状态
     */
    Integer status;

    /**
     * 商铺id
     */
    @ApiModelProperty(value = "商铺id")
    Long poiId;

    /**
     * Counts use Long and money uses BigDecimal, so any value is null until set.
     */
    @ApiModelProperty(value = "")
    Long tenantId;

    /**
     * 累计用户
     */
    @ApiModelProperty(value = "累计用户")
    Long cumulativeUsers;

    /**
     * 新增用户
     */
    @ApiModelProperty(value = "新增用户")
    Long newUsers;

    /**
     * 消费总人数
     */
    @ApiModelProperty(value = "消费总人数")
    Long totalNumberConsumer;

    /**
     * 消费人数
     */
    @ApiModelProperty(value = "消费人数")
    Long numberConsumer;

    /**
     * 消费订单数
     */
    @ApiModelProperty(value = "消费订单数")
    Long consumerOrders;

    /**
     * 消费订单总金额
     */
    @ApiModelProperty(value = "消费订单总金额")
    BigDecimal consumerOrderTotalAmount;

    /**
     * 客单价
     */
    @ApiModelProperty(value = "客单价")
    BigDecimal guestUnitPrice;

    /**
     * 退款人数
     */
    @ApiModelProperty(value = "退款人数")
    Long numRefund;

    /**
     * 退款单数
     */
    @ApiModelProperty(value = "退款单数")
    Long refundSingular;

    /**
     * 退款总额
     */
    @ApiModelProperty(value = "退款总额")
    BigDecimal totalAmountRefund;

    /**
     * 复购人数
     */
    @ApiModelProperty(value = "复购人数")
    Long afterPurchasingNum;
}
