/*
 * Lombok @Data bean for one returned line, keyed by orderId and orderGoodsViewId, with a
 * BigDecimal goodsNum and an Integer isRefundMoney.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 退款消息中的退货商品
 */
@Data
public class OrderReturnGoodsToCenterOrderGoodsDTO implements Serializable {

    private String goodsId;

    private BigDecimal goodsNum;

    private Integer isRefundMoney;

    private String orderGoodsViewId;

    private String orderId;
}
