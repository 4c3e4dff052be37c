/*
 * Lombok @Data bean with a single String field, orderGoods.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单营销赠品记录
 */
@Data
public class MOrderPromotionGive implements Serializable {

    private String orderGoods;
}
