/*
 * Paged query for one distributor's promoted orders in a tenant, optionally filtered by commission
 * status, 1 pending or 2 settled, with null meaning all.
 */
package com.functional.dto.distirbution;

import lombok.Data;

import java.io.Serializable;

/**
 * 推广订单查询
 */
@Data
public class DistributionOrderDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 销客用户id
     */
    private Long userId;

    /**
     * 佣金状态：1待结算 2已结算，为空时全部
     */
    private Integer commissionStatus;

    /**
     * 页码
     */
    private Integer pageIndex;

    /**
     * 每页条数
     */
    private Integer pageSize;
}
