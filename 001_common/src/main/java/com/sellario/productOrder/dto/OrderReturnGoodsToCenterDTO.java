/*
 * Lombok @Data message bean pairing the refunded order with its returned goods lines;
 * refundDeliveryFee is an Integer, not a BigDecimal amount.
 */
package com.sellario.productOrder.dto;

import com.sellario.productOrder.domain.MOrderEntity;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 订单退款后推送给业务中间层的消息
 */
@Data
public class OrderReturnGoodsToCenterDTO implements Serializable {

    private MOrderEntity orderEntity;

    private List<OrderReturnGoodsToCenterOrderGoodsDTO> orderReturnGoodsToCenterOrderGoodsDTOList;

    private Integer refundDeliveryFee;
}
