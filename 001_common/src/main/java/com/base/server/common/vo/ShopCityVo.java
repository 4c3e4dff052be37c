/*
 * Serializable shop summary with name, city, channel, poiId and shop id; accessors come from
 * Lombok.
 */
package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopCityVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String shopName;
    /**
     * Defaults to an empty string, so it is never null unless set to null.
     */
    private String cityName="";
    private String poiId;
    private String channelName;
    private Long shopId;

}
