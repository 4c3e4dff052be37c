package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 门店商品库存
 */
@Data
public class GetShopGoodsStockVo implements Serializable {
}
