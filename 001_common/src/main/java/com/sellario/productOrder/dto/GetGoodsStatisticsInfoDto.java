package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品统计查询参数
 */
@Data
public class GetGoodsStatisticsInfoDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 门店id
     */
    private Long shopId;
}
