/*
 * Serializable value object describing one print rule: its devices, channel, receipt template and
 * printing options. Lombok's @Data generates the getters, setters, equals, hashCode and toString,
 * and the Swagger annotations supply field descriptions for the API documentation.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class PrintChannelVo implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "")
    private String viewId;

    @ApiModelProperty(value = "规则名称")
    private String name;

    /**
     * Device names and device statuses are held in separate lists, and nothing in this class ties
     * an entry in one list to the entry at the same index in the other.
     */
    @ApiModelProperty(value = "设备name")
    private List<String> deviceName;

    @ApiModelProperty(value = "渠道")
    private String channelId;

    @ApiModelProperty(value = "1后厨 2收银台")
    private Integer type;

    @ApiModelProperty(value = "设备状态")
    private List<String> status;

    @ApiModelProperty(value = "模板name")
    private String templateName;

    @ApiModelProperty(value = "模板id")
    private String templateViewId;

    @ApiModelProperty(value = "模板状态")
    private Integer templateStatus;

    @ApiModelProperty(value = "是否自动打印1 自动打印 0不自动打印")
    private Integer autoPrint;

    @ApiModelProperty(value = "打印数量")
    private Integer printNum;

    private List<String> brandCode;

    private String deviceID;

    @ApiModelProperty(value = "小票类型")
    private Integer printType;

}
