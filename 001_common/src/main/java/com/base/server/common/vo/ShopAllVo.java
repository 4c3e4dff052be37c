/*
 * Serializable view of a shop with its channel, city and distribution totals, with accessors and
 * equality generated by Lombok's @Data. No serialVersionUID is declared, so the JVM computes one
 * from the class structure, and adding or renaming a field changes it.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class ShopAllVo implements Serializable {


    @ApiModelProperty("shopId")
    private Long id;

    @ApiModelProperty("shopViewId")
    private Long viewId;

    @ApiModelProperty("channelShopId")
    private Long channelShopId;

    @ApiModelProperty("店铺名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("店铺")
    private Long poiId;

    @ApiModelProperty("渠道id")
    private Integer channelId;

    @ApiModelProperty("城市")
    private Integer city;

    @ApiModelProperty("分销商品数")
    private Long commodity;

    @ApiModelProperty("累计分销订单数")
    private Long distributionOrder;

    /**
     * The amount is a BigDecimal, which keeps decimal values exact, while the flag below is a
     * binary Double.
     */
    @ApiModelProperty("累计返佣金额")
    private BigDecimal Rebate;

    @ApiModelProperty("累计返佣金额标识")
    private Double RebateFlag;


    @ApiModelProperty("城市名")
    private String cityName;

    @ApiModelProperty("城市地图")
    private String cityMapJson;


}
