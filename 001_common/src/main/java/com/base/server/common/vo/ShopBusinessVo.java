/*
 * Holds a shop's business-hours settings as returned for display: open weekdays, time ranges,
 * preorder, self-pickup and delivery switches. Lombok's @Data generates accessors, equals,
 * hashCode and toString, and the Swagger annotations document each field for the API.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("回显店铺营业设置出参")
public class ShopBusinessVo implements Serializable {


    @ApiModelProperty(value = "营业日期", example = "1，2，3，4，5，6，7")
    private String weeks;

    /**
     * Several periods share one string, separated by commas: "8:00-12:00,14:00-22:00" holds two
     * periods.
     */
    @ApiModelProperty(value = "店铺营业时间", example = "多个营业时间使用，分割 8:00-12:00,14:00-22:00")
    private String runtime;


    @ApiModelProperty(value = "预定设置", example = "预订单设置 1 休息时间支持预定 2休息时间不支持预定")
    private Integer orderSetting;

    @ApiModelProperty(value = "自提功能", example = "1 开启 2 关闭")
    private Integer selfMention;

    @ApiModelProperty(value = "配送功能", example = "1 开启 2 关闭")
    private Integer deliverySwitch;

    @ApiModelProperty(value = "自提时间限制", example = "3")
    private Double selfMentionLimit;

    @ApiModelProperty("店铺id")
    private Long id;

    /**
     * This field and pickTime carry no Swagger description.
     */
    private String  earliestSendTime;


    private Integer pickTime;
}
