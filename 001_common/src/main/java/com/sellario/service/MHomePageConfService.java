/*
 * Home page configuration per tenant: insert from a dto, fetch one by view id, a paged list, an
 * update, a lookup by city, and binding plans to cities with a paged view of those bindings.
 */
package com.sellario.service;

import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.MHomePageConfEntity;
import com.sellario.dto.HomePageConfDto;
import com.sellario.dto.MHomePageConfDto;
import com.sellario.vo.PlanBindCityListVo;
import java.util.List;

public interface MHomePageConfService {

    void insert(HomePageConfDto homePageConfDto);

    MHomePageConfEntity getHomePageConf(Long tenantId, Long viewId);

    /**
     * Page index and size are primitive ints here, while getPlanBindCity takes Integer values that
     * may be null.
     */
    PageResult<List<MHomePageConfDto>> getAllHomePageConf(Long tenantId, int pageIndex, int pageSize);

    void upHomePageConf(Long tenantId, Long viewId);

    MHomePageConfDto getHomePageConfX(Long tenantId, Long cityId);

    PageResult<List<PlanBindCityListVo>> getPlanBindCity(Long tenantId, Integer pageIndex, Integer pageSize);

    Result getPlanList(Long tenantId);

    Result planBindCity(Long tenantId, Long cityId, Long planId);
}
