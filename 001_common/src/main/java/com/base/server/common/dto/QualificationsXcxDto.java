/*
 * Pairs tenant website information with a list of qualification records in one serializable
 * object.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QualificationsXcxDto implements Serializable {

    private TenantWebsiteInfoDto tenantWebsiteInfoDto;

    List<QualificationsDto> qualificationsDtos;
}
