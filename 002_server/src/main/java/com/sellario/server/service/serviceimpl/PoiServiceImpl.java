/*
 * Serves POI lookups as both a Spring bean and a Dubbo service. Each query is passed to a remote
 * base POI service, and the returned Poi is copied into a new PoiEntity.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.model.Poi;
import com.base.server.common.service.BasePoiService;
import com.sellario.domain.PoiEntity;
import com.sellario.service.PoiService;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class PoiServiceImpl implements PoiService {

    /**
     * Injected as a Dubbo remote proxy, so every lookup here is an RPC call to the provider of
     * BasePoiService.
     */
    @DubboReference
    private BasePoiService basePoiService;

    @Override
    public PoiEntity getById(Long id) {
        Poi poi = basePoiService.getById(id);
        PoiEntity poiEntity=new PoiEntity();
        // Copies the properties that match by name and type; any property the two classes don't
        // share keeps its PoiEntity default.
        BeanUtils.copyProperties(poi,poiEntity);
        return poiEntity;
    }

    @Override
    public PoiEntity getPoiByCityIdTenantId(Long cityId, Long tenantId) {
        // Asks for the online trade POI of this city and tenant, then converts it the same way
        // getById does.
        Poi poi = basePoiService.getOnlineTradePoiByCityIdTenantId(cityId,tenantId);
        PoiEntity poiEntity=new PoiEntity();
        BeanUtils.copyProperties(poi,poiEntity);
        return poiEntity;
    }

}
