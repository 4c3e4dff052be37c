/*
 * Holds a pending flash-sale order: the activity id and name, the goods id, the requested
 * quantity, the buyer's viewId and the flash-sale price, which is BigDecimal so money stays exact.
 */
package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 秒杀下单信息（redis，key 为 SEC_KILL_ORDER_ + 令牌）
 */
@Data
public class SecKillOrderDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 活动id */
    private Long activityId;

    /** 活动名称 */
    private String activityName;

    /** 商品id */
    private String goodsId;

    /** 购买数量 */
    private Integer num;

    /** 用户viewId */
    private String userId;

    /** 秒杀价 */
    private BigDecimal killPrice;
}
