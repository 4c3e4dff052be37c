/*
 * Request bean for changing a key customer, found by tenantId and viewId, that carries the changed
 * column, its before and after values and the acting admin user.
 */
package com.base.server.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 修改大客户信息请求参数
 */
@Data
@ApiModel("修改大客户信息请求参数")
public class UpdateKeyCustomersDto implements Serializable {
    @ApiModelProperty("租户号")
    private Long tenantId;

    @ApiModelProperty("客户的view_id")
    private String viewId;

    @ApiModelProperty("操作类型，1:编辑，2:上传图片")
    private Byte type;

    @ApiModelProperty("操作字段")
    private String updateColumns;

    @ApiModelProperty("操作字段名称")
    private String updateColumnsName;

    /**
     * Starts as an empty string rather than null, so a new instance whose values are never set
     * still reports empty before and after values.
     */
    @ApiModelProperty("变更前")
    private String oldValue = "";

    @ApiModelProperty("变更后")
    private String newValue = "";

    @ApiModelProperty("创建人id")
    private String adminUserId;

    @ApiModelProperty("创建人")
    private String adminUser;

}
