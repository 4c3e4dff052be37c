package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 销量查询参数
 */
@Data
public class SaleDto implements Serializable {

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 商品（sku）viewId
     */
    private List<String> goodsIds;
}
