/*
 * One payment receipt record: view id, operator, card name, shop, amount as BigDecimal, remark,
 * phone and status.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 收款记录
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
}
