/*
 * Pairs a poi id with its name, grouped by PoiInfoVo.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PoiIdAndName implements Serializable {

    private Long poiId;

    private String poiName;
}
