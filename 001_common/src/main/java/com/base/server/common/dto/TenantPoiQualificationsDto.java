/*
 * Serializable Lombok @Data bean that pairs one PoiInfo with a list of QualificationsDto entries.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TenantPoiQualificationsDto implements Serializable {

    private PoiInfo poiInfo ;

    private List<QualificationsDto> qualificationsDtos ;

}
