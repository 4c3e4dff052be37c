/*
 * Serializable bean describing a gift card face: its BigDecimal amount, name, remark and validity
 * in whole years, with Lombok-generated accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 礼品卡（卡面定义）
 */
@Data
public class GiftCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private String classifyId;
    private BigDecimal money;
    private String name;
    private String remark;
    private Integer validityYear;
}
