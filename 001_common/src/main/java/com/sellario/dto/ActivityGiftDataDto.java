package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 活动赠品汇总查询
 */
@Data
public class ActivityGiftDataDto implements Serializable {

    /**
     * 活动类型
     */
    private Integer type;

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 页码，-1 不分页
     */
    private Integer pageIndex;

    /**
     * 每页条数，-1 不分页
     */
    private Integer pageSize;
}
