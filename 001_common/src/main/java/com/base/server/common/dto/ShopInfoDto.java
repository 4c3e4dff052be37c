package com.base.server.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 主要功能描述 ：修改店铺信息构造入参
 */
@Data
@ApiModel("修改店铺信息入参")
public class ShopInfoDto implements Serializable {

    /**
     * 店铺编号
     */
    @ApiModelProperty("店铺编号")
    private Long shopId;
    /**
     * 店铺名称
     */
    @ApiModelProperty("店铺名称")
    private String shopName;
    /**
     * 门脸牌匾
     */
    @ApiModelProperty("门脸牌匾")
    private String shopImage;
    /**
     * 店铺地址
     */
    @ApiModelProperty("店铺地址")
    private String shopAddress;

    /**
     * 经度
     */
    @ApiModelProperty("经度")
    private String lon;

    /**
     * 纬度
     */
    @ApiModelProperty("纬度")
    private String lat;

}
