/*
 * Holds one shop's details for a location-based listing: identity, address, hours, contact,
 * delivery and pickup flags, city, channel and coordinates. Lombok generates the accessors,
 * equals, hashCode and toString, and each Swagger note labels a field for the API docs.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;

@ToString
@Data
public class ShopLbsVo implements Serializable {

    /**
     * A fixed id keeps serialized forms readable across builds while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("店铺id")
    private Long shopId;

    @ApiModelProperty("店铺名称")
    private String name;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("营业时间")
    private String runtime;

    /**
     * This is a primitive double, so an unset distance reads 0.0, never null, unlike the boxed
     * fields.
     */
    @ApiModelProperty("距离")
    private double distance;

    @ApiModelProperty("城市id")
    private Integer cityId;

    @ApiModelProperty("城市名称")
    private String cityName;

    @ApiModelProperty("店铺联系电话")
    private String shopPhone;

    @ApiModelProperty("店铺配送类型")
    private Integer shopType;

    @ApiModelProperty("是否开启预订单")
    private Integer appointmentTime;

    @ApiModelProperty("店铺状态")
    private Integer shopStatus;

    @ApiModelProperty("是否开启自提")
    private Integer selfMention;

    @ApiModelProperty("经度")
    private String lon;

    @ApiModelProperty("纬度")
    private String lat;

    @ApiModelProperty("渠道id")
    private Integer channelId;

}
