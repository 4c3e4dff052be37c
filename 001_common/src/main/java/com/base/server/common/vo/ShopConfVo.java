/*
 * Holds a shop's configuration as one serializable bean: delivery radius and prices, status,
 * self-pickup, delivery and appointment switches, negative-stock policy, location and distance.
 * @Data supplies the accessors.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 店铺配置注入数据结构
 */
@Data
public class ShopConfVo implements Serializable {

    /**
     * A primitive double, so it reads 0.0 when never set, while the wrapper fields below read
     * null.
     */
    @ApiModelProperty("配送半径")
    private double deliveryRadius;

    @ApiModelProperty("店铺状态  2正常  3 紧急闭店")
    private Integer status;


    @ApiModelProperty("是否开启闭店预约功能 1关闭 2开启")
    private Integer orderSupported;

    @ApiModelProperty("起送价")
    private BigDecimal initialDeliveryPrice;

    @ApiModelProperty("配送费")
    private BigDecimal deliveryPrice;

    @ApiModelProperty("免配送门槛")
    private BigDecimal freeDeliveryThreshold;


    @ApiModelProperty("自提功能")
    private Integer selfMention;

    @ApiModelProperty("自提时间限制")
    private Double selfMentionLimit;

    @ApiModelProperty(value = "配送功能", example = "1 开启 2 关闭")
    private Integer deliverySwitch;

    @ApiModelProperty("是否开启预约时间功能 ")
    private Integer appointmentTime;


    @ApiModelProperty("预约时间设置")
    private Double orderTimeLimit;

    /**
     * A primitive int that defaults to 0, which the annotation marks as "not allowed".
     */
    @ApiModelProperty("负库存销售配置 0:不允许 1:允许")
    private int negativeStock;



    /**
     * Longitude and latitude are kept as strings, and nothing in this class parses them.
     */
    private String lon;
    private String lat;

    private double distance;

    private String name;




}
