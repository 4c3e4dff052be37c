/*
 * Serializable Lombok @Data bean that groups a tenant's TenantInfoDto, its TenantWebsiteInfoDto
 * and a list of QualificationsDto entries.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TenantQualificationsDto implements Serializable {

    private TenantInfoDto tenantInfoDto ;
    private TenantWebsiteInfoDto tenantWebsiteInfoDto ;
    private List<QualificationsDto> qualificationsDtos ;

}
