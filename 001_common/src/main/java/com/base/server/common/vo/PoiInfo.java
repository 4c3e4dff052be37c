/*
 * Serializable store details: id, city, name, and a status code.
 */
package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PoiInfo implements Serializable {

    private Long poiId;
    private Integer cityId;
    private String poiName;
    private String cityName;
    private Integer status;  //1 代收 2全流程


}
