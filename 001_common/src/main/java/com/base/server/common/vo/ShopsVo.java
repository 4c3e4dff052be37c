/*
 * Serializable holder grouping ids and names for a shop, view, poi, city and channel.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all nine fields.
 */
@Data
public class ShopsVo implements Serializable {

    private Long shopId;

    private Long viewId;

    private String shopName;

    private Long poiId;

    private String poiName;

    private String city;

    private String channel;

    private Long channelId;

    private Long cityId;

}
