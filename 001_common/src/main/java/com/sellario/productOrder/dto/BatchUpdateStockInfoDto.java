package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 批量修改商品库存参数
 */
@Data
public class BatchUpdateStockInfoDto implements Serializable {
}
