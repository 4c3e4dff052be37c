/*
 * Serializable bean linking a card id to a shop and a city under a tenant; its accessors come from
 * Lombok @Data.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 礼品卡适用门店
 */
@Data
public class GiftCardShop implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Long shopId;
    private Long cityId;
    private String cardId;
}
