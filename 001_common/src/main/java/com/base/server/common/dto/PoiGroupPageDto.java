/*
 * Holds one POI group view for a paged listing; Lombok's @Data generates its accessors, equals and
 * hashCode.
 */
package com.base.server.common.dto;

import com.base.server.common.model.Poi;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class PoiGroupPageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    //视图ID
    private Long viewId;

    //视图名称
    private String poiGroupName;

    //租户ID
    private Long tenantId;

    //状态
    private Integer status;

    //视图下的poi名称集合
    private List<String> poiNames;

    /**
     * Full Poi records of the view, kept alongside the name-only list above.
     */
    private List<Poi> pois;

}
