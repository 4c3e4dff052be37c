/*
 * Pairs a city's name and id with its list of PoiInfo entries.
 */
package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Data
public class CityAndPoiVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String cityName;
	
	private Long cityId;
	
	/**
	 * Starts empty, so getters return a list, not null, until replaced.
	 */
	List<PoiInfo> poiList = new ArrayList<PoiInfo>();

}
