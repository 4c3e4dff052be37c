/*
 * Join entity linking one store to one tag by their ids, with Swagger annotations for API docs.
 */
package com.base.server.common.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("店铺标签关联关系")
public class PoiTagEntity extends BaseEntity implements Serializable {
    @ApiModelProperty("店铺id")
    private Long poiId;

    @ApiModelProperty("标签id")
    private Long tagId;

    /**
     * Kept fixed so serialized instances stay compatible across recompiles.
     */
    private static final long serialVersionUID = 1L;
}
