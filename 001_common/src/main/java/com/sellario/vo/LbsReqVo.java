/*
 * Location request with latitude and longitude as boxed Doubles, so missing coordinates stay null,
 * plus channel, city, delivery type and tenant filters.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class LbsReqVo implements Serializable {

    private Integer channel;

    private Long cityId;

    private Integer deliveryType;

    private Integer getAll;

    /** 纬度 */
    private Double latitude;

    /** 经度 */
    private Double longitude;

    private Long tenantId;
}
