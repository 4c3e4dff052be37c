/*
 * Distribution settings of a goods item, here only its rebate ratio as a BigDecimal.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销商品（商品返佣比例）
 */
@Data
public class DistributionGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal goodsRebates;
}
