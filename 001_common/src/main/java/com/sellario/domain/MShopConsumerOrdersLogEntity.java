/*
 * Serializable bean holding only viewId, which is typed Integer here, unlike the view ids
 * elsewhere.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 门店分销消费者订单日志
 */
@Data
public class MShopConsumerOrdersLogEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer viewId;
}
