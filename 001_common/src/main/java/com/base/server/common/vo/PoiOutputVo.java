/*
 * Serializable result of a store query, returned to API callers. It holds the store details, lists
 * of tags and activities, and a distance.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel(value = "店铺查询出参")
public class PoiOutputVo implements Serializable {
    @ApiModelProperty(value = "店铺信息")
    private PoiVo poiVo;

    @ApiModelProperty(value = "标签名")
    private List<TagVo> tag;

    @ApiModelProperty(value = "活动名")
    private List<ActivityVo> activity;

    @ApiModelProperty(value = "距离")
    private Double distance;

}
