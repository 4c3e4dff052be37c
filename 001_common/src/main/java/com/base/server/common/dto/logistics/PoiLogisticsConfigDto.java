/*
 * Serializable holder of a poi's id and name, its city, and a view id.
 */
package com.base.server.common.dto.logistics;

import lombok.Data;

import java.io.Serializable;

@Data
public class PoiLogisticsConfigDto implements Serializable {

    private Long viewId;

    private Long poiId;

    private String poiName;

    /**
     * Unlike the Long ids, the city id is a String.
     */
    private String cityId;

    private String cityName;


}
