package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 同步商品到门店参数
 */
@Data
public class MTbGoodsListDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 要同步的商品 spu viewId
     */
    private List<String> spuViewIds;

    /**
     * 同步到的门店id
     */
    private List<Long> shopIds;
}
