/*
 * Lombok @Data bean for a receipt, recording shop, admin user, card name, phone, price and Integer
 * payType, type and status codes under a Long viewId.
 */
package com.sellario.productOrder.domain.saasOrder;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * SaaS 收款记录
 */
@Data
public class ReceiptRecord implements Serializable {

    private Long viewId;

    private Long adminUserId;

    private String cardName;

    private Long shopId;

    private BigDecimal price;

    private String remark;

    private String phone;

    private Integer status;

    private Integer payType;

    private Integer type;
}
