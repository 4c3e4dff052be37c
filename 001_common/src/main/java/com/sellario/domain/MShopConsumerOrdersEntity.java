/*
 * Serializable bean with a status, a BigDecimal rebate and a parent id, with Lombok-generated
 * accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 门店分销消费者订单
 */
@Data
public class MShopConsumerOrdersEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer status;
    private BigDecimal rebate;
    private Long parentId;
}
