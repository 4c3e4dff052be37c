package com.base.server.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 主要功能描述 ：修改店铺配送设置入参
 */
@Data
@ApiModel("店铺配送设置入参")
public class ShopDeliverDto implements Serializable {

    /**
     * 自提功能
     */
    @ApiModelProperty(value = "自提功能", example = "1 开启 2 关闭")
    private Integer selfMention;

    /**
     * 配送功能
     */
    @ApiModelProperty(value = "配送功能", example = "1 开启 2 关闭")
    private Integer deliverySwitch;

    /**
     * 自提时间限制
     */
    @ApiModelProperty(value = "自提时间限制", example = "3")
    private Double selfMentionLimit;

    /**
     * 是否开启预约时间功能
     */
    @ApiModelProperty(value = "是否开启预约时间功能 ", example = "是否开启配送预约时间功能 1 开启 2 关闭")
    private Integer appointmentTime;

    /**
     * 预约时间设置
     */
    @ApiModelProperty(value = "预约时间设置", example = "3")
    private Double orderTimeLimit;

    /**
     * 配送半径设置
     */
    @ApiModelProperty(value = "配送半径设置", example = "5")
    private Double deliveryRadius;

    /**
     * 起送价
     */
    @ApiModelProperty(value = "起送价", example = "0.00")
    private BigDecimal initialDeliveryPrice;

    /**
     * 配送费
     */
    @ApiModelProperty(value = "配送费", example = "0.00")
    private BigDecimal deliveryPrice;

    /**
     * 免配送门槛
     */
    @ApiModelProperty(value = "免配送门槛", example = "0.00")
    private BigDecimal freeDeliveryThreshold;

    /**
     * 店铺id
     */
    @ApiModelProperty(value = "店铺id")
    private Long id;

}
