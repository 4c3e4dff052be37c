/*
 * Bundles tenant information, POI information and one qualification record into one serializable
 * object.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class QualificationsInfoDto implements Serializable {

    private TenantInfoDto tenantInfoDto;

    private PoiInfo poiInfo;

    private QualificationsDto qualificationsDto;
}
