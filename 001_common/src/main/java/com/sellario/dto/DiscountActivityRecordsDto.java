/*
 * Paged query for the records of one discount activity within a tenant.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 优惠活动记录查询
 */
@Data
public class DiscountActivityRecordsDto implements Serializable {

    private Long tenantId;

    private Long activityId;

    private Integer pageIndex;

    private Integer pageSize;
}
