package com.sellario.service;

import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.ShopEntity;
import com.sellario.dto.HomePageSearchDto;
import com.sellario.vo.MSkuAndShopVo;
import java.util.List;

/**
 * Home page queries: paged sku and shop search, the city list, cities with shops for a tenant,
 * shops in a city, and a single electricity shop for a city.
 */
public interface HomePageService {

    Result<PageResult<List<MSkuAndShopVo>>> search(HomePageSearchDto homePageSearchDto);

    Result<List<City>> getCity();

    Result<List<CityEntity>> getCityShop(Long tenantId);

    Result<List<ShopEntity>> getCityEntityShop(Long cityId, Long tenantId);

    Result<ShopEntity> getElectricityShopOnly(Long cityId, Long tenantId);
}
