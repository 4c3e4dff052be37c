/*
 * Holds a shop entry that Jackson writes as id, name, poiId and status, keeping the city fields
 * Java-side.
 */
package com.base.server.common.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CityShopVo implements Serializable {
    /**
     * Never appears in JSON output or input.
     */
    @JsonIgnore
    private Long cityId;
    @JsonIgnore
    private String cityName;
    @JsonProperty(value = "id")
    private String shopId;
    @JsonProperty(value = "name")
    private String shopName;

    @JsonProperty(value = "poiId")
    private Long poiId;

    /**
     * Declared as Long, unlike the Integer status in the point classes.
     */
    @JsonProperty(value = "status")
    private Long status;

    /**
     * Sits beside the six-argument all-fields constructor and leaves the other fields null.
     */
    public CityShopVo(String shopId, String shopName) {
        this.shopId = shopId;
        this.shopName = shopName;
    }
}
