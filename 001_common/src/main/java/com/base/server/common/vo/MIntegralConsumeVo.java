/*
 * Carries one points transaction as a serializable Lombok data object. businessType gives the
 * direction (1 income, 2 spending) and businessSource gives one of six origins. Jackson writes
 * businessTime as yyyy-MM-dd HH:mm:ss in GMT+8, and viewId is a String here.
 */
package com.base.server.common.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分消费实体
 *
 */
@ApiModel("积分消费实体")
@Data
public class MIntegralConsumeVo  implements Serializable {
    /**
     * Fixed version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 业务主键
     */
    @ApiModelProperty(value = "业务主键")
    private String viewId;

    /**
     * 积分标识： 1 收入 ，2 支出
     */
    @ApiModelProperty(value = "积分标识： 1 收入 ，2 支出")
    private Integer businessType;

    /**
     * 积分来源 ：1.消费，2.活动，3.人工充值，4.积分兑换，5.实体卡绑定 6.积分清零
     */
    @ApiModelProperty(value = "积分来源 ：1.消费，2.活动，3.人工充值，4.积分兑换，5.实体卡绑定 6.积分清零")
    private Integer businessSource;

    /**
     * 积分数
     */
    @ApiModelProperty(value = "积分数")
    private Integer points;

    /**
     * 消费创建时间
     */
    @ApiModelProperty(value = "消费创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" , timezone = "GMT+8")
    private Date businessTime;
}
