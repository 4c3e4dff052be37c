package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品
 */
@Data
public class GoodsEntity implements Serializable {
}
