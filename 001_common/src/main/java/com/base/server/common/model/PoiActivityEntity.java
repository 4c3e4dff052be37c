/*
 * Holds one shop-to-activity link as a serializable entity, with Lombok-generated accessors,
 * Swagger field descriptions and the shared fields of BaseEntity.
 */
package com.base.server.common.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "店铺活动关联")
public class PoiActivityEntity extends BaseEntity implements Serializable {
    /**
     * 支持店铺id
     */
    @ApiModelProperty("支持店铺id")
    private Long poiId;
    /**
     * 活动id
     */
    @ApiModelProperty("活动id")
    private Long activityId;

    /**
     * A fixed version id keeps deserialization from failing on an id mismatch after compatible
     * class changes.
     */
    private static final long serialVersionUID = 1L;
}
