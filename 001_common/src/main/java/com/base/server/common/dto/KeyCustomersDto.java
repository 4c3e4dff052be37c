/*
 * Carries the filters and paging values of a key-customer search as one serializable object, with
 * Lombok's @Data generating its accessors, equals, hashCode and toString.
 */
package com.base.server.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 描述：大客户搜索条件入参
 */
@ApiModel(value = "大客户请求参数")
@Data
public class KeyCustomersDto implements Serializable {

    @ApiModelProperty("租户id")
    private Long tenantId;
    @ApiModelProperty("客户名称")
    private String customerName;
    @ApiModelProperty("客户分类")
    private String customerCategory;
    /**
     * Both date bounds are plain strings, and this class checks neither their format nor their
     * order.
     */
    @ApiModelProperty("开始时间")
    private String startDate;
    @ApiModelProperty("开始时间")
    private String endDate;
    @ApiModelProperty("创建员工")
    private String adminUser;
    @ApiModelProperty("企业名称")
    private String enterpriseName;
    @ApiModelProperty("负责人")
    private String customerPersonCharge;
    /**
     * Boxed Integer, so null means no goods type was given, which is different from any listed
     * code.
     */
    @ApiModelProperty("协议商品：1-礼品卷，2-优惠券，3-实体货")
    private Integer agreementGoods;
    @ApiModelProperty("页码")
    private Integer pageNo;
    @ApiModelProperty("每页数据量")
    private Integer pageSize;
    @ApiModelProperty("大客户viewId集合")
    private String customerViewIds;

}
