package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 支付方案
 */
@Data
public class PayScheme implements Serializable {

    /**
     * 支付方式编码
     */
    private Integer payCode;

    /**
     * 金额
     */
    private BigDecimal price;
}
