/*
 * Serializable bean carrying only a Long id; Lombok @Data generates its accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单营销参与记录
 */
@Data
public class MOrderPromotionRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
