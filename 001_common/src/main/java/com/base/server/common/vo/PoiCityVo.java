/*
 * Serializable object carrying a store id, a store name and one String of linked shops; Swagger
 * annotations document it and Lombok @Data supplies accessors.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("同城门店集合")
public class PoiCityVo implements Serializable {
    @ApiModelProperty("门店id")
    private Integer poiId;
    @ApiModelProperty("门店名称")
    private String poiName;
    @ApiModelProperty("门店关联shop")
    private String shops;
}
