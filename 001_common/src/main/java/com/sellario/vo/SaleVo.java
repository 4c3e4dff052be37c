/*
 * Holds two BigDecimal totals. Quantity is a BigDecimal too, so it can hold fractional units.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SaleVo implements Serializable {

    /**
     * 销量
     */
    private BigDecimal saleNum;

    /**
     * 销售额
     */
    private BigDecimal saleAmount;
}
