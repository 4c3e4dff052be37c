/*
 * Pairs a plan id and name with a city id and name.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PlanBindCityListVo implements Serializable {

    private Long cityId;

    private String cityName;

    private Long planId;

    private String planName;
}
