package com.sellario.productOrder.vo.spuBase;

import lombok.Data;

import java.io.Serializable;

/**
 * 活动选品用的基础商品 spu（含 sku）
 */
@Data
public class SpuBaseByActivityVo implements Serializable {
}
