/*
 * Cart helpers that operate on cart key strings and raw goods number text.
 */
package com.sellario.service;

import java.util.List;

public interface CartService {

    List<String> getNoZeroGoodsId(String userCartKey);

    List<String> delNoStatusGoods(String skuCartKey);

    String addCart(String goodsNum, String operation);
}
