/*
 * Response body for a shop notice query that bundles the notice text with delivery pricing,
 * address, phone, opening hours and days. Lombok supplies the accessors and toString, and with no
 * serialVersionUID declared, Java derives one from the class shape.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

@ApiModel("查询店铺公告出参")
@ToString
@Data
public class ShopNoticeVo implements Serializable {

    @ApiModelProperty("店铺公告")
    private String shopNotice;

    @ApiModelProperty("起送价")
    private BigDecimal initialDeliveryPrice;

    @ApiModelProperty("配送费")
    private BigDecimal deliveryPrice;

    @ApiModelProperty("免配送门槛")
    private BigDecimal freeDeliveryThreshold;

    @ApiModelProperty("店铺地址")
    private String shopAddress;

    @ApiModelProperty("店铺电话")
    private String phone;

    @ApiModelProperty("店铺运营时间")
    private String runtime;

    @ApiModelProperty("店铺运营日期")
    private String weeks;

    /**
     * cityId is a String here, while ShopLbsVo holds it as an Integer.
     */
    private String cityId;

    private String cityName;

    private Long id;

}
