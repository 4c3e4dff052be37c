/*
 * Serializable bean binding an activity to a shop and a channel, with a BigDecimal proportion and
 * an activity type; unlike most beans here, viewId and status are Long.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 活动适用门店
 */
@Data
public class MActivityShopEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Long status;
    private Long shopId;
    private Long channelId;
    private Long activityId;
    private BigDecimal proportion;
    private Integer activityType;
}
