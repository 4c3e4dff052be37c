package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.PoiApproveDto;
import com.base.server.common.model.Poi;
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

import java.util.List;
import java.util.Map;

public interface BasePoiService {
    Poi getById(Long poiId);

    Map<String, Object> save(Poi poi);

    List<Poi> getByTenantId(Long tenantId, int status);

    List<Poi> getByTenantIdAndType(Long tenantId, int status,String type);

    List<Poi> getList(Long tenantId, int status, String name, String currentCity, String currentProvince);

    PoiListVo getList1(Long tenantId, int status, String name, String currentCity, String currentProvince, Long currentCityId, Integer currentPoiStatus, int pageNum, int pageSize,String orderByField,String orderByMode,String keyword);

    Poi getByPoiId(Long poiId);

    List<CityPoiVo> getCityPoiVoListByAdminUserId(String viewId, String tenantId);

    List<CityPoiNewVo> getCityPoiListByAdminUserId(String viewId, String tenantId);

    List<CityPoiNewVo> getCityPoiShopListByAdminUserId(String viewId, String tenantId,Integer poiIsHostingShop);

    List<PoiInfo> getCityPoi(Integer cityId, Integer tenantId);

    List<Poi> getByTenantIdCityIdAndStatusList(Integer tenantId, Integer cityId, List<Integer> status);

    List<OfflineModelData> offlineModelData(List<OfflineModelData> data, long tenantId);

    /**
     * 获取所有拼呗点信息
     *
     * @return
     */
    List<Poi> getPoiList();

    List<Map<String, Object>> getFactoryList(Long cityId);

    Poi getNameById(Long poiId);

    Result delPoi(Long[] id, Long tenantId);

    Map<String, Object> approvalList(PoiApproveDto poiApproveDto);

    Integer poiUnauditedNum(Long cityId);

    Poi getOnlineTradePoiByCityIdTenantId(Long cityId, Long tenantId);

    List<PoiOfUser> getPoiByShops(String adminUserViewId);

    List<PoiDataVo> getPoiData(List<PoiDataVo> poiDataList);

    List<Long> getAllListByTenantId(Long tenantId);

    List<Long> getPoiListByAdminUserId(String adminUserViewId);

    Long getPoiIdByShop(Long shopId);

    Map<Long,Poi> getPoiByIds(List poiIds);

    List<DashboardPoiVo> getDashboardPoiVo(Long tenantId);

    List<Poi> getPoiByIdList(List<Long> poiIdList);

    List<PoiCityVo> cityPoiList(Long tenantId, Long userId);

    PoiChannelVo getPoiChannelVoMap(Long poiId);

    List<Long> getPoiList(OperationalDataVo operationalData);

    List<Poi> getByCityIdList(Long cityId,Long poiStatus,String poiName);

    int updatePolStatus(Long status,  Long poiId);

    void updateStationByPoiId(String poiViewId, String stationId, String stationOnlineName, String stationOfflineCode);

    List<PoiInfo> getAllCityPoi(Integer tenantId);

    int getCityCount(Long tenantId);

    int getPoiCount(Long tenantId);

    Long getCityIdByPoiId(Long poiId);

    Poi getPoiBySinceCode(Long tenantId, String sinceCode);

    List<Poi> getPoiBySinceCodes(Long tenantId, List<String> sinceCodes);

    List<Poi> getByTenantIdCityIdsAndStatusList(Long tenantId, List<Long> cityIdList);

    PageResult selectPoiListByPoiList(Integer tenantId, Integer type, Long cityId, int offset, String operation,
                                      String poiName, String platformType, List<Long> poiIdList, Integer poiStatus, Long userId);

    //根据tenantId和商品ids，获取拥有该商品的poi
    List<Poi> getPoiByTenantIdShopIds(Long tenantId, List<Long> shopIds);
}
