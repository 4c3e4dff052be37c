package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PoiChannelVo implements Serializable {
    private String poiName;
    /**
     * The id is held as a String here, while PoiCityVo holds it as an Integer.
     */
    private String poiId;
    private String cityName;
}
