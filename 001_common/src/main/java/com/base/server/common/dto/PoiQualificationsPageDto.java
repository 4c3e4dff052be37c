/*
 * One row of a POI qualification listing, with the qualification count and the soonest-expiring
 * qualification; Jackson writes the expiry date as yyyy-MM-dd in GMT+8.
 */
package com.base.server.common.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class PoiQualificationsPageDto implements Serializable {

    //POI/门店名称
    private String poiName;

    //POI/门店ID
    private Long poiId;

    //城市
    private String city;

    //资质数量
    private int qualificationsNum;

    //最近到期的资质
    private String recentlyExpiredQualifications;

    //最近到期时间
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date recentlyExpiredTime;
}
