/*
 * Paged query for the distributor ranking by order amount within one tenant, giving page index and
 * page size.
 */
package com.functional.dto.distirbution;

import lombok.Data;

import java.io.Serializable;

/**
 * 销客分销金额排名查询
 */
@Data
public class DistributionOrderAmountRankingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 页码
     */
    private Integer pageIndex;

    /**
     * 每页条数
     */
    private Integer pageSize;
}
