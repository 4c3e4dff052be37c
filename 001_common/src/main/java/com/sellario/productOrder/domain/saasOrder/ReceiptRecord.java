package com.sellario.productOrder.domain.saasOrder;

import lombok.Data;

import java.io.Serializable;

/**
 * SaaS 收款记录
 */
@Data
public class ReceiptRecord implements Serializable {

    private Long adminUserId;

    private Integer payType;

    private Integer type;
}
