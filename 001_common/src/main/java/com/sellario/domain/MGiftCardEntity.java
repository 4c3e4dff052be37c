/*
 * Serializable bean for a gift card with a name, a BigDecimal face amount and a status, keyed by a
 * Long id under a tenant; Lombok supplies the accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 礼品卡
 */
@Data
public class MGiftCardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 礼品卡id（用户购买时的 giftcardId） */
    private Long id;
    private Long tenantId;
    /** 礼品卡名称 */
    private String name;
    /** 礼品卡面额 */
    private BigDecimal money;
    private Integer status;
}
