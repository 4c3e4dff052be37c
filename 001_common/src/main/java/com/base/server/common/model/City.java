/*
 * City record with names, codes, picture, map JSON and a selection flag, extending BaseEntity.
 */
package com.base.server.common.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/*
 *城市表(城市类)
 */
@Data
public class City extends BaseEntity implements Serializable {

    private Long viewId;
    private String name;
    private String englishName;
    private String ddCode;
    private String pictureUrl;
    private String cityCode;
    @ApiModelProperty("城市id")
    private Long id;

    @ApiModelProperty("城市地图")
    private String cityMapJson;

    /**
     * Primitive int, so it defaults to 0 when unset rather than null.
     */
    private int isSelect;

}
