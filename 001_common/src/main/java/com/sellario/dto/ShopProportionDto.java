/*
 * Share of an activity cost that falls to one shop, with its proportion as BigDecimal and a
 * channel id.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 活动门店分摊比例
 */
@Data
public class ShopProportionDto implements Serializable {

    private Long shopId;

    private BigDecimal proportion;

    private Long channelId;
}
