/*
 * Request body for creating a shop: it bundles the shop entity with its city and the ids of tags
 * and activities to link, each described by Swagger annotations.
 */
package com.base.server.common.dto;

import com.base.server.common.model.PoiEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@ApiModel(value = "新建店铺入参")
@Data
public class PoiDto implements Serializable {
    @ApiModelProperty("店铺信息")
    private PoiEntity poiEntity;
    @ApiModelProperty("店铺所在城市")
    private Long cityId;
    @ApiModelProperty("店铺标签")
    private List<Long> tagIds;
    @ApiModelProperty("店铺活动")
    private List<Long> activityIds;
}
