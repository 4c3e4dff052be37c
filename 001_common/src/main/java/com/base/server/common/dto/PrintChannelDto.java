/*
 * Serializable print-rule settings for one store, tying a device and channel to a template, with
 * placement type, auto-print flag and copy count; Swagger annotations document fields and Lombok
 * @Data generates accessors.
 */
package com.base.server.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class PrintChannelDto implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable after this class is recompiled.
     */
    private static final long serialVersionUID = 1L;
    private String viewId;
    @ApiModelProperty(value = "规则名称")
    private String name;
    @ApiModelProperty(value = "设备id")
    private String deviceid;
    @ApiModelProperty(value = "渠道")
    private String channelId;
    @ApiModelProperty(value = "1后厨 2收银台")
    private Integer type;
    @ApiModelProperty(value = "模板id")
    private String templateViewId;
    @ApiModelProperty(value = "是否自动打印1 自动打印 0不自动打印")
    private Integer autoPrint;
    @ApiModelProperty(value = "打印数量")
    private Integer printNum;
    /**
     * 门店ID
     */
    private Long poiId;

}
