/*
 * Serializable holder for one logistics channel record; Lombok @Data generates its accessors,
 * equality and toString.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class LogisticsChannelDto implements Serializable {
    private Long id;
    private String channelType;
    private String poiChannelViewId;
    private String poiId;
    private String goodsType;
}
