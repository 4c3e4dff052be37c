/*
 * Holds one gift card consumption entry as a serializable bean; Lombok @Data generates getters,
 * setters, equals, hashCode and toString over all fields.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 礼品卡消费记录
 */
@Data
public class GiftCardConsumRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Long shopId;
    private String shopName;
    private Integer type;
    private String typeId;
    /**
     * The balances before, during and after the entry are BigDecimal, so decimal money values stay
     * exact.
     */
    private BigDecimal beforeBalance;
    private BigDecimal balance;
    private Integer platform;
    private Long userId;
    private String userCardId;
    private String cardId;
    private BigDecimal afterBalance;
}
