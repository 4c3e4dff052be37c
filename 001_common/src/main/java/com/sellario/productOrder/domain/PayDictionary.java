/*
 * Lombok @Data bean for one payment method entry, with a Long id, a name, Integer payChannel and
 * payType codes, and a status.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 支付方式字典
 */
@Data
public class PayDictionary implements Serializable {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 名称
     */
    private String name;

    private Integer payChannel;

    private Integer payType;

    /**
     * 状态
     */
    private Integer status;
}
