/*
 * Groups PoiIdAndName entries under a city id and name.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class PoiInfoVo implements Serializable {

    private Long cityId;

    private String cityName;

    private List<PoiIdAndName> poiIdAndNameList;
}
