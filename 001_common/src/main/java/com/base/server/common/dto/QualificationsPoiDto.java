/*
 * Carries the list of qualification records that belong to the POI identified by poiId.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 查询poi资质信息返回的data
 */
@Data
public class QualificationsPoiDto implements Serializable {

    List<QualificationsDto> qualificationsDtos;

    Long poiId;

}
