package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 同步淘宝商品列表参数
 */
@Data
public class MTbGoodsListDto implements Serializable {
}
