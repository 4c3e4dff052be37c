/*
 * Links a shop and city name to an activity within a tenant and channel, with a BigDecimal
 * proportion and an activity type.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class MActivityShopVo implements Serializable {

    private Long channelId;

    private String cityName;

    private Long shopId;

    private String shopName;

    private Long status;

    /**
     * viewId is a Long here, unlike the String view ids in most beans of this package.
     */
    private Long viewId;

    private Long tenantId;

    private Long activityId;

    private BigDecimal proportion;

    private Integer activityType;
}
