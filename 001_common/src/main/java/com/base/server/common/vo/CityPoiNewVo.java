/*
 * Carries one point with its city for JSON, where Jackson writes several fields under names that
 * differ from the Java ones.
 */
package com.base.server.common.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@NoArgsConstructor
@Data
public class CityPoiNewVo implements Serializable {

    @JsonProperty(value = "cityId")
    private Long cityId;
    @JsonProperty(value = "cityName")
    private String cityName;
    /**
     * The Java field poiId is written as JSON "id".
     */
    @JsonProperty(value = "id")
    private String poiId;
    @JsonProperty(value = "name")
    private String poiName;
    @JsonProperty(value = "sortNum")
    private Integer sortNum;
    @JsonProperty(value = "hasActivity")
    private Integer hasActivity;
    @JsonProperty(value = "status")
    private Integer status;

    /**
     * The Java field pId takes the JSON name "poiId", so poiId and pId must not be swapped.
     */
    @JsonProperty(value = "poiId")
    private Integer pId;

    @JsonProperty(value = "shopId")
    private Integer shopId;

    /**
     * Leaves hasActivity, pId and shopId null.
     */
    public CityPoiNewVo(String poiId, String poiName, Long cityId, String cityName, Integer sortNum, Integer status) {
        this.poiId = poiId;
        this.poiName = poiName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.sortNum = sortNum;
        this.status = status;
    }
}
