package com.sellario.stubs.base;

import com.base.server.common.dto.CityDto;
import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;
import com.base.server.common.service.BaseCityService;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the base service's BaseCityService: the cities of stub-data.json ("cities"), looked up by id.
 * The other methods are not stood in yet.
 */
@DubboService
public class BaseCityServiceStub implements BaseCityService {

    @Autowired
    private StubData stubData;

    @Override
    public City getById(Long city) {
        return stubData.find("cities", c -> Objects.equals(city, c.getLong("id"))).stream()
                .findFirst().map(c -> c.toJavaObject(City.class)).orElse(null);
    }

    @Override
    public void save(City city) {
        throw new UnsupportedOperationException("BaseCityService stand-in: save not stood in yet");
    }

    @Override
    public void saveCity(City city) {
        throw new UnsupportedOperationException("BaseCityService stand-in: saveCity not stood in yet");
    }

    @Override
    public City getByName(String name) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getByName not stood in yet");
    }

    @Override
    public List<City> getList() {
        throw new UnsupportedOperationException("BaseCityService stand-in: getList not stood in yet");
    }

    @Override
    public List<CityDto> getCityList(CityDto cityDto) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getCityList not stood in yet");
    }

    @Override
    public List<CityDto> getCityList() {
        throw new UnsupportedOperationException("BaseCityService stand-in: getCityList not stood in yet");
    }

    @Override
    public Integer getCount() {
        throw new UnsupportedOperationException("BaseCityService stand-in: getCount not stood in yet");
    }

    @Override
    public List<CityEntity> getCityShop(Long tenantId) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getCityShop not stood in yet");
    }

    @Override
    public String getByCityCode(String cityCode) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getByCityCode not stood in yet");
    }

    @Override
    public List<City> getCityByTenantId(Long tenantId) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getCityByTenantId not stood in yet");
    }

    @Override
    public List<String> getByIds(String ids) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getByIds not stood in yet");
    }

    @Override
    public List<City> getByIdList(List<Integer> cityIdList) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getByIdList not stood in yet");
    }

    @Override
    public City getCityByCode(String cityCode) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getCityByCode not stood in yet");
    }

}
