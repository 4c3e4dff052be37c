/*
 * Lombok @Data query bean with paging fields pageIndex and pageSize, a userIds list and a single
 * userViewId.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 门店消费者订单查询参数
 */
@Data
public class ShopConsumerDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    private Integer pageIndex;

    private Integer pageSize;

    private List<Long> userIds;

    /**
     * 用户viewId
     */
    private Long userViewId;
}
