package com.sellario.stubs.base;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.CityDto;
import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;
import com.base.server.common.service.BaseCityService;
import com.sellario.stubs.StubData;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the base service's BaseCityService (cities), over the cities of stub-data.json; the cities
 * with shops of a tenant are those of its shops in stub-data.json.
 */
@DubboService
public class BaseCityServiceStub implements BaseCityService {

    @Autowired
    private StubData stubData;

    @Override
    public void save(City city) {
        throw new UnsupportedOperationException("BaseCityService stand-in: save not stood in yet");
    }

    @Override
    public void saveCity(City city) {
        throw new UnsupportedOperationException("BaseCityService stand-in: saveCity not stood in yet");
    }

    @Override
    public City getById(Long cityId) {
        return stubData.find("cities", c -> cityId.equals(c.getLong("id"))).stream()
                .findFirst().map(c -> c.toJavaObject(City.class)).orElse(null);
    }

    @Override
    public City getByName(String name) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getByName not stood in yet");
    }

    @Override
    public List<City> getList() {
        return stubData.find("cities", c -> true).stream().map(c -> c.toJavaObject(City.class)).collect(Collectors.toList());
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

    /** The cities in which the tenant has shops. */
    @Override
    public List<CityEntity> getCityShop(Long tenantId) {
        List<Long> cityIds = stubData.find("shops", s -> tenantId.equals(s.getLong("tenantId"))).stream()
                .map(s -> s.getLong("cityId")).distinct().collect(Collectors.toList());
        return stubData.find("cities", c -> cityIds.contains(c.getLong("id"))).stream()
                .map(c -> c.toJavaObject(CityEntity.class)).collect(Collectors.toList());
    }

    @Override
    public String getByCityCode(String cityCode) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getByCityCode not stood in yet");
    }

    @Override
    public List<City> getCityByTenantId(Long tenantId) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getCityByTenantId not stood in yet");
    }

    /** The names of the cities of the comma-separated ids (where a gift card can be used). */
    @Override
    public List<String> getByIds(String ids) {
        List<String> idList = Arrays.asList(ids.split(","));
        return stubData.find("cities", c -> idList.contains(c.getString("id"))).stream()
                .map(c -> c.getString("name")).collect(Collectors.toList());
    }

    /** The cities of the given ids (those that exist). */
    @Override
    public List<City> getByIdList(List<Integer> cityIdList) {
        return stubData.find("cities", c -> cityIdList.contains(c.getInteger("id"))).stream()
                .map(c -> c.toJavaObject(City.class)).collect(Collectors.toList());
    }

    @Override
    public City getCityByCode(String cityCode) {
        throw new UnsupportedOperationException("BaseCityService stand-in: getCityByCode not stood in yet");
    }
}
