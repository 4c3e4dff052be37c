/*
 * Lombok @Data bean for one part of a payment: a payCode with its price, plus cardId, cardType and
 * a BigDecimal integralNum.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 支付方案（一种支付方式及其金额）
 */
@Data
public class PayScheme implements Serializable {

    private String cardId;

    /**
     * 卡类型
     */
    private Integer cardType;

    private BigDecimal integralNum;

    /**
     * 支付方式编码（PayDictionary 主键）
     */
    private Integer payCode;

    /**
     * 单价
     */
    private BigDecimal price;
}
