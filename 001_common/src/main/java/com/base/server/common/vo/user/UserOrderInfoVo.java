/*
 * Serializable value object for one user's order record: user, order, tenant, shop and operator
 * identifiers, a source platform, several order sections each held as a single string, a creation
 * time and a print number. Lombok generates the getters, setters, equals, hashCode and toString,
 * plus a no-argument constructor and an all-arguments constructor taking the fields in declaration
 * order, so reordering fields changes that constructor's signature. The Swagger annotations only
 * label fields for API documentation.
 */
package com.base.server.common.vo.user;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

/**
 * @description 用户订单信息Vo
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserOrderInfoVo implements Serializable {

    /**
     * 用户唯一id viewId
     */
    @ApiModelProperty("viewId")
    private String viewId;


    /**
     * 订单orderViewId
     */
    @ApiModelProperty("订单orderViewId")
    private String orderId;


    /**
     * 租户id
     */
    @ApiModelProperty("租户id")
    private Long tenantId;

    /**
     * 操作人id
     */
    @ApiModelProperty("操作人id")
    private String operatorId;


    /**
     * 操作人名称
     */
    @ApiModelProperty("操作人id")
    private String operatorName;

    /**
     * 订货门店
     */
    @ApiModelProperty("订货门店")
    private Long shopId;

    /**
     * 订货门店
     */
    @ApiModelProperty("订货门店")
    private String shopIdName;

    /**
     * 来源
     */
    @ApiModelProperty("来源")
    private String platform;


    /**
     * 基础信息
     */
   @ApiModelProperty("基础信息")
    private String basicInfo;


    /**
     * 商品信息
     */
    @ApiModelProperty("商品信息")
    private String glassesInfo;


    /**
     * 订单信息
     */
    @ApiModelProperty("订单信息")
    private String orderInfo;


    /**
     * 价钱信息
     */
    @ApiModelProperty("价钱信息")
    private String priceInfo;




    /**
     * 配送信息
     */
    @ApiModelProperty("配送信息")
    private String deliveryInfo;


    /**
     * 备注信息
     */
    @ApiModelProperty("备注信息")
    private String remarkInfo;


    /**
     * 创建时间
     */
    @ApiModelProperty("备注信息")
    private Date createTime;


    /**
     * 打印编号
     */
    @ApiModelProperty("打印编号")
    private String printNo;

    /**
     * Java serialization compares this value with the receiving class's, so changing it makes
     * previously serialized instances fail to deserialize; as a static field it is left out of the
     * Lombok constructor and accessors.
     */
    private static final long serialVersionUID = 1L;

}
