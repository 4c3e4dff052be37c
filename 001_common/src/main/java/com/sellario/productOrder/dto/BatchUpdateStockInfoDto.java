package com.sellario.productOrder.dto;

import com.sellario.productOrder.domain.MSkuEntity;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 批量修改商品库存参数
 */
@Data
public class BatchUpdateStockInfoDto implements Serializable {

    /**
     * sku 的 viewId 和库存 currentStock
     */
    private List<MSkuEntity> skuList;
}
