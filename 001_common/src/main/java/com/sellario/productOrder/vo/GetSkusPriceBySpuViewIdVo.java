package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * spu 下各 sku 的价格
 */
@Data
public class GetSkusPriceBySpuViewIdVo implements Serializable {
}
