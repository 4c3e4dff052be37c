/*
 * Serializable holder for one tenant's logistics configuration: address, map coordinates, delivery
 * contact and type settings, plus two lists of per-poi settings; Lombok @Data supplies accessors,
 * equals and toString.
 */
package com.base.server.common.dto.logistics;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class LogisticsConfigDto implements Serializable {
    private Long tenantId;
    private Long configId;
    private String name;
    private String logisticsType;
    private String province;
    private String city;
    private String district;
    private String address;
    private String goodsWeight;
    private String coordinateType;
    /**
     * Coordinates are plain strings read alongside coordinateType; nothing here parses or
     * range-checks them.
     */
    private String lat;
    private String lon;
    private String tips;
    private String method;
    private String cargoType;
    private String deliveryName;
    private String deliveryPhone;
    private String channelType;
    private String processType;
    private String defaultLogistics;
    private List<PoiLogisticsConfigDto> poiLogisticsConfigDtoList;
    private List<PoiLogisticsConfigDto> poiConfiguredList;
    private String mapArea;
}
