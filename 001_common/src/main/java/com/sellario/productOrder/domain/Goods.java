package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * SaaS 商品（同步到 SaaS 商品中心）
 */
@Data
public class Goods implements Serializable {
}
