/*
 * Lombok @Data result bean pairing a GoodsVo list with one BigDecimal shouldPayPrice for the whole
 * order.
 */
package com.sellario.productOrder.domain;

import com.sellario.productOrder.vo.GoodsVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 下单确认时计算出的订单价格信息
 */
@Data
public class OrderPrice implements Serializable {

    private List<GoodsVo> goodsVoList;

    private BigDecimal shouldPayPrice;
}
