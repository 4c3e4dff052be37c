package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * 门店商品库存
 */
@Data
public class GetShopGoodsStockVo implements Serializable {

    /**
     * spu viewId
     */
    private String spuViewId;

    /**
     * 总库存
     */
    private BigDecimal totalStock;

    /**
     * 各 sku 库存（sku viewId -> 库存）
     */
    private Map<String, BigDecimal> skuStock;
}
