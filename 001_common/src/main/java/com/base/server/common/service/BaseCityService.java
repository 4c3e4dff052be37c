/*
 * Declares saving City records and reading them by id, name, code, tenant or id lists, plus
 * CityDto and CityEntity views and a count.
 */
package com.base.server.common.service;

import com.base.server.common.dto.CityDto;
import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;

import java.util.List;

public interface BaseCityService {
    void save(City city);

    void saveCity(City city);

    City getById(Long city);

    City getByName(String name);

    List<City> getList();

    List<CityDto> getCityList(CityDto cityDto);

    /**
     * The argument-free overload of getCityList; the one above filters with a CityDto.
     */
    List<CityDto> getCityList();

    Integer getCount();

    List<CityEntity> getCityShop(Long tenantId);

    /**
     * Returns a String for a city code, whereas getCityByCode below returns the whole City.
     */
    String getByCityCode(String cityCode);

    List<City> getCityByTenantId(Long tenantId);

    /**
     * Takes the ids as one String, unlike getByIdList, which takes a List of Integer.
     */
    List<String> getByIds(String ids);

    List<City> getByIdList(List<Integer> cityIdList);

    City getCityByCode(String cityCode);

}
