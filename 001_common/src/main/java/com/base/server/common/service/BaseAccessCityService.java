/*
 * Declares reading a tenant's City list, and updating tenant city status from a list of
 * AccessCityDto entries with an int result.
 */
package com.base.server.common.service;

import com.base.server.common.dto.AccessCityDto;
import com.base.server.common.model.City;

import java.util.List;

public interface BaseAccessCityService {

    List<City> getAccessCityList(Long tenantId);

    int updateTenantCityStatus(List<AccessCityDto> accessCityList);

}
