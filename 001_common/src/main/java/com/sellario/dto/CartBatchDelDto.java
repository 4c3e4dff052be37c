/*
 * Batch cart removal request: one shop id plus the cart goods entries to delete from that shop.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车批量删除
 */
@Data
public class CartBatchDelDto implements Serializable {

    private Long shopId;

    private List<BaseCartGoods> baseCartGoodsList;
}
