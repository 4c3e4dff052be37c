/*
 * Serializable bean logging a consumer fee for a user and an order, with a status; Lombok @Data
 * generates the accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销消费者订单日志（提现打款记录）
 */
@Data
public class MDistributionConsumerOrdersLogEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Integer status;
    private Long userId;
    private String orderViewId;
    private BigDecimal consumerFee;
}
