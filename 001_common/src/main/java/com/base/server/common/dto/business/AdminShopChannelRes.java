/*
 * Serializable row pairing a poi and shop with one channel's name and logo; Lombok generates
 * accessors, equals and hashCode.
 */
package com.base.server.common.dto.business;

import lombok.Data;

import java.io.Serializable;

@Data
public class AdminShopChannelRes implements Serializable {
    /**
     * Boxed ids stay null when unset, and null fields still count in equals.
     */
    private Long poiId;
    private String poiName;
    private String city;
    private Long shopId;
    private String shopName;
    private Integer channelId;
    private String channelName;
    private String logo;
}
