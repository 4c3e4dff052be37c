package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城 sku 详情查询参数
 */
@Data
public class MSkuDetailDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * spu viewId
     */
    private String spuViewId;

    /**
     * 门店id
     */
    private Long shopId;
}
