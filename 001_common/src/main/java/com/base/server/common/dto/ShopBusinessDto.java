package com.base.server.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 主要功能描述 ：修改店铺营业设置构造入参
 */
@Data
@ApiModel("修改店铺营业设置入参")
public class ShopBusinessDto implements Serializable {
    /**
     * 营业日期
     */
    @ApiModelProperty(value = "营业日期", example = "1，2，3，4，5，6，7")
    private String weeks;

    /**
     * 店铺营业时间
     */
    @ApiModelProperty(value = "店铺营业时间", example = "多个营业时间使用，分割 8:00-12:00,14:00-22:00")
    private String runtime;

    /**
     * 预定设置
     */
    @ApiModelProperty(value = "预定设置", example = "预订单设置 1 休息时间支持预定 2休息时间不支持预定")
    private Integer orderSetting;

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
     * 店铺id
     */
    @ApiModelProperty(value = "店铺id")
    private Long id;
    /**
     * 最早送达时间
     */
    private String earliestSendTime;
    /**
     * 取餐时间
     */
    private Integer pickTime;

}
