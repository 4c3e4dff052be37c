/*
 * Data for a member consumption push: tenant, user, order, card name and number, the amount as
 * BigDecimal, and the date as a String.
 */
package com.sellario.dto.wxpush;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员消费成功推送
 */
@Data
public class VipConsumptionPushDto implements Serializable {

    private Long tenantId;

    private String userViewId;

    private String orderViewId;

    private String vipName;

    private String vipNum;

    private BigDecimal consumptionPrice;

    private String consumptionDate;
}
