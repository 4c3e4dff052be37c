/*
 * Serializable bean for a shop under a poi id, with a name and BigDecimal initial delivery and
 * delivery prices.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 门店
 */
@Data
public class ShopEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long poiId;
    private BigDecimal initialDeliveryPrice;
    private BigDecimal deliveryPrice;
    private String name;
}
