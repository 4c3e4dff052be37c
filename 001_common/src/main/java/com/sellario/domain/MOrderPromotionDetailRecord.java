/*
 * Serializable bean that holds only a Long id, with Lombok accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单营销金额明细
 */
@Data
public class MOrderPromotionDetailRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
