/*
 * Carries one activity's shop online and offline change: activity id and type, tenant, status, an
 * explanation, the operator id, a flag, and two separate shop id lists.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 活动门店上下线
 */
@Data
public class MActivityShopDto implements Serializable {

    private Long activityId;

    private Integer activityType;

    private Long tenantId;

    private Integer status;

    /**
     * 说明
     */
    private String explain;

    /**
     * 操作员 viewId
     */
    private Long adminUserId;

    private Integer flag;

    private List<Long> shopIds;

    private List<Long> offlineShopIds;
}
