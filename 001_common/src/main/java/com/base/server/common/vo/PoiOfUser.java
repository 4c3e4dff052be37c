/*
 * Serializable value object holding a poi's id, name and view id, with Lombok-generated accessors
 * and equality.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "用户关联poi")
@Data
public class PoiOfUser implements Serializable {
    private Long poiId;
    private String poiName;
    private Long viewId;
}
