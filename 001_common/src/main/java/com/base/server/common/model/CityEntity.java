/*
 * City record like City, but without the map JSON or its own id field.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;

/*
 *城市表(城市类)
 */
@Data
public class CityEntity extends BaseEntity implements Serializable {

    private Long viewId;
    private String name;
    private String englishName;
    private String ddCode;
    private String cityCode;
    private String pictureUrl;

    /**
     * Defaults to 0 when unset.
     */
    private int isSelect;

}
