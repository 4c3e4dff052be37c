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
}
