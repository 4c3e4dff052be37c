package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 门店商品库存查询参数
 */
@Data
public class GetShopGoodsStockDto implements Serializable {

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * spu viewId
     */
    private String spuViewId;
}
