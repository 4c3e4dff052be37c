/*
 * Serves both as a POI record and as a query that carries an id list and paging fields.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class PoiInfo implements Serializable {
    private String poiName;
    private Long poiId;

    private String city;
    private String poiAddr;

    private List<Long> poiIds;
    //分页
    int pageNo;
    int pageSize;
}
