/*
 * Serializable link of one POI ID to one view ID with a status; Lombok @Data generates accessors
 * and equality.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class PoiGroupPoiDto implements Serializable {

    private static final long serialVersionUID = 1L;

    //视图ID
    private Long poiGroupId;

    //POI_ID
    private Long poiId;

    //状态
    private Integer status;

}
