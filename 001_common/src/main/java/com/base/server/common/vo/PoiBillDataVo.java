/*
 * Serializable holder of four BigDecimal amounts; Lombok @Data generates its getters, setters,
 * equals, hashCode and toString.
 */
package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PoiBillDataVo implements Serializable {
    private BigDecimal actualIncome;
    private BigDecimal payPrice;
    private BigDecimal shopSupplierPrice;
    private BigDecimal factorySupplierPrice;
}
