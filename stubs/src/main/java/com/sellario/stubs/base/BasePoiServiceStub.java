/*
 * Answers a few poi lookups from StubData: it filters the "pois" records (or, for a shop's poi id,
 * the "shops" records) and turns the first match, or every match, into a Poi. Every other method
 * throws UnsupportedOperationException.
 */
package com.sellario.stubs.base;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.PoiApproveDto;
import com.base.server.common.model.Poi;
import com.base.server.common.service.BasePoiService;
import com.base.server.common.vo.CityPoiNewVo;
import com.base.server.common.vo.CityPoiVo;
import com.base.server.common.vo.DashboardPoiVo;
import com.base.server.common.vo.OfflineModelData;
import com.base.server.common.vo.OperationalDataVo;
import com.base.server.common.vo.PoiChannelVo;
import com.base.server.common.vo.PoiCityVo;
import com.base.server.common.vo.PoiDataVo;
import com.base.server.common.vo.PoiInfo;
import com.base.server.common.vo.PoiListVo;
import com.base.server.common.vo.PoiOfUser;
import com.igoodsale.framework.constants.PageResult;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the base service's BasePoiService (the tenants' pois), over the pois of stub-data.json.
 */
@DubboService
public class BasePoiServiceStub implements BasePoiService {

    @Autowired
    private StubData stubData;

    /** The poi of stub-data.json of the id, or null (the exported PoiService's poi by id). */
    @Override
    public Poi getById(Long poiId) {
        return stubData.find("pois", p -> Objects.equals(poiId, p.getLong("id"))).stream()
                .findFirst().map(p -> p.toJavaObject(Poi.class)).orElse(null);
    }

    @Override
    public Map<String, Object> save(Poi poi) {
        throw new UnsupportedOperationException("BasePoiService stand-in: save not stood in yet");
    }

    @Override
    public List<Poi> getByTenantId(Long tenantId, int status) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getByTenantId not stood in yet");
    }

    @Override
    public List<Poi> getByTenantIdAndType(Long tenantId, int type, String keyword) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getByTenantIdAndType not stood in yet");
    }

    @Override
    public List<Poi> getList(Long tenantId, int status, String name, String code, String keyword) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getList not stood in yet");
    }

    @Override
    public PoiListVo getList1(Long tenantId, int status, String name, String code, String keyword, Long cityId, Integer channelId, int pageNum, int pageSize, String sortField, String sortOrder, String adminUserId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getList1 not stood in yet");
    }

    @Override
    public Poi getByPoiId(Long poiId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getByPoiId not stood in yet");
    }

    @Override
    public List<CityPoiVo> getCityPoiVoListByAdminUserId(String adminUserId, String keyword) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getCityPoiVoListByAdminUserId not stood in yet");
    }

    @Override
    public List<CityPoiNewVo> getCityPoiListByAdminUserId(String adminUserId, String keyword) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getCityPoiListByAdminUserId not stood in yet");
    }

    @Override
    public List<CityPoiNewVo> getCityPoiShopListByAdminUserId(String adminUserId, String keyword, Integer channelId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getCityPoiShopListByAdminUserId not stood in yet");
    }

    @Override
    public List<PoiInfo> getCityPoi(Integer tenantId, Integer channelId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getCityPoi not stood in yet");
    }

    @Override
    public List<Poi> getByTenantIdCityIdAndStatusList(Integer tenantId, Integer cityId, List<Integer> statusList) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getByTenantIdCityIdAndStatusList not stood in yet");
    }

    @Override
    public List<OfflineModelData> offlineModelData(List<OfflineModelData> dataList, long version) {
        throw new UnsupportedOperationException("BasePoiService stand-in: offlineModelData not stood in yet");
    }

    @Override
    public List<Poi> getPoiList() {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiList not stood in yet");
    }

    @Override
    public List<Map<String,Object>> getFactoryList(Long tenantId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getFactoryList not stood in yet");
    }

    @Override
    public Poi getNameById(Long poiId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getNameById not stood in yet");
    }

    @Override
    public Result delPoi(Long[] poiIds, Long userId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: delPoi not stood in yet");
    }

    @Override
    public Map<String, Object> approvalList(PoiApproveDto dto) {
        throw new UnsupportedOperationException("BasePoiService stand-in: approvalList not stood in yet");
    }

    @Override
    public Integer poiUnauditedNum(Long tenantId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: poiUnauditedNum not stood in yet");
    }

    /** The tenant's poi in the city that is online (serviceStatus 2). */
    @Override
    public Poi getOnlineTradePoiByCityIdTenantId(Long cityId, Long tenantId) {
        return stubData.find("pois", p -> cityId.equals(p.getLong("cityId")) && tenantId.equals(p.getLong("tenantId"))
                && p.getIntValue("serviceStatus") == Poi.STATUS_ONLINE).stream()
                .findFirst().map(p -> p.toJavaObject(Poi.class)).orElse(null);
    }

    @Override
    public List<PoiOfUser> getPoiByShops(String poiIds) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiByShops not stood in yet");
    }

    @Override
    public List<PoiDataVo> getPoiData(List<PoiDataVo> poiDataVos) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiData not stood in yet");
    }

    @Override
    public List<Long> getAllListByTenantId(Long tenantId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getAllListByTenantId not stood in yet");
    }

    @Override
    public List<Long> getPoiListByAdminUserId(String adminUserId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiListByAdminUserId not stood in yet");
    }

    /** The id of the shop's poi (shops of stub-data.json), or null when it has none. */
    @Override
    public Long getPoiIdByShop(Long shop) {
        return stubData.find("shops", s -> Objects.equals(shop, s.getLong("id"))).stream().findFirst()
                .map(s -> s.getLong("poiId")).orElse(null);
    }

    @Override
    public Map<Long, Poi> getPoiByIds(List ids) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiByIds not stood in yet");
    }

    @Override
    public List<DashboardPoiVo> getDashboardPoiVo(Long tenantId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getDashboardPoiVo not stood in yet");
    }

    /** The pois of the given ids (those that exist). */
    @Override
    public List<Poi> getPoiByIdList(List<Long> poiIds) {
        return stubData.find("pois", p -> poiIds.contains(p.getLong("id"))).stream()
                .map(p -> p.toJavaObject(Poi.class)).collect(Collectors.toList());
    }

    @Override
    public List<PoiCityVo> cityPoiList(Long tenantId, Long industryCode) {
        throw new UnsupportedOperationException("BasePoiService stand-in: cityPoiList not stood in yet");
    }

    @Override
    public PoiChannelVo getPoiChannelVoMap(Long tenantId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiChannelVoMap not stood in yet");
    }

    @Override
    public List<Long> getPoiList(OperationalDataVo operationalDataVo) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiList not stood in yet");
    }

    @Override
    public List<Poi> getByCityIdList(Long tenantId, Long cityId,String poiName) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getByCityIdList not stood in yet");
    }

    @Override
    public int updatePolStatus(Long poiId, Long status) {
        throw new UnsupportedOperationException("BasePoiService stand-in: updatePolStatus not stood in yet");
    }

    @Override
    public void updateStationByPoiId(String poiId,String stationName,String stationCode,String stationAddress) {
        throw new UnsupportedOperationException("BasePoiService stand-in: updateStationByPoiId not stood in yet");
    }

    @Override
    public List<PoiInfo> getAllCityPoi(Integer tenantId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getAllCityPoi not stood in yet");
    }

    @Override
    public int getCityCount(Long tenantId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getCityCount not stood in yet");
    }

    @Override
    public int getPoiCount(Long tenantId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiCount not stood in yet");
    }

    @Override
    public Long getCityIdByPoiId(Long poiId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getCityIdByPoiId not stood in yet");
    }

    @Override
    public Poi getPoiBySinceCode(Long tenantId, String sinceCode) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiBySinceCode not stood in yet");
    }

    @Override
    public List<Poi> getPoiBySinceCodes(Long tenantId, List<String> sinceCodes) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiBySinceCodes not stood in yet");
    }

    @Override
    public List<Poi> getByTenantIdCityIdsAndStatusList(Long tenantId, List<Long> cityIds) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getByTenantIdCityIdsAndStatusList not stood in yet");
    }

    @Override
    public PageResult selectPoiListByPoiList(Integer pageNum, Integer pageSize, Long tenantId, int status, String name, String code, String keyword, List<Long> poiIds, Integer channelId, Long userId) {
        throw new UnsupportedOperationException("BasePoiService stand-in: selectPoiListByPoiList not stood in yet");
    }

    @Override
    public List<Poi> getPoiByTenantIdShopIds(Long tenantId, List<Long> shopIds) {
        throw new UnsupportedOperationException("BasePoiService stand-in: getPoiByTenantIdShopIds not stood in yet");
    }
}
