/*
 * Serializable view of a sales channel: id, name and two logo image strings, with Lombok
 * accessors.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChannelVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "渠道id")
    private Integer channelId;

    @ApiModelProperty(value = "渠道名称")
    private String channelName;

    @ApiModelProperty(value = "渠道图片")
    private String channelLogo;

    @ApiModelProperty(value = "渠道图片Bg")
    private String channelLogoBg;

}
