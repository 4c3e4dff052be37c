/*
 * Holds a point entry that Jackson writes as id, name and status only, keeping the city fields
 * Java-side.
 */
package com.base.server.common.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@NoArgsConstructor
@Data
public class CityPoiVo implements Serializable {
    /**
     * JsonIgnore keeps both city fields out of serialized and parsed JSON.
     */
    @JsonIgnore
    private Long cityId;
    @JsonIgnore
    private String cityName;
    @JsonProperty(value = "id")
    private String poiId;
    @JsonProperty(value = "name")
    private String poiName;
    @JsonProperty(value = "status")
    private Integer status;

    /**
     * Leaves the city fields and status null.
     */
    public CityPoiVo(String poiId, String poiName) {
        this.poiId = poiId;
        this.poiName = poiName;
    }
}
