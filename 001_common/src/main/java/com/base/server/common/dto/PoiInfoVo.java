/*
 * A light view of a POI or shop, pairing its name with both identifiers.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class PoiInfoVo implements Serializable {

    //poi或门店名称
    private String poiName;

    //poi或门店ID
    private Long poiId;

    //门店ID
    private Long shopId;
}
