package com.sellario.stubs.base;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.BillDto;
import com.base.server.common.dto.ShopBaseSettingDto;
import com.base.server.common.dto.ShopBusinessDto;
import com.base.server.common.dto.ShopDeliverDto;
import com.base.server.common.dto.ShopInfoDto;
import com.base.server.common.dto.ShopRepositoryDto;
import com.base.server.common.dto.business.AdminShopChannelReq;
import com.base.server.common.dto.business.AdminShopChannelRes;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.model.City;
import com.base.server.common.model.Poi;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.utils.LbsUtil;
import com.base.server.common.vo.CityShopVo;
import com.base.server.common.vo.ShopAllVo;
import com.base.server.common.vo.ShopBaseSettingVo;
import com.base.server.common.vo.ShopBusinessVo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.ShopConfVo;
import com.base.server.common.vo.ShopDeliverVo;
import com.base.server.common.vo.ShopInfoVo;
import com.base.server.common.vo.ShopIsPopupVo;
import com.base.server.common.vo.ShopLbsVo;
import com.base.server.common.vo.ShopNoticeVo;
import com.base.server.common.vo.ShopTenantVo;
import com.base.server.common.vo.ShopVo;
import com.base.server.common.vo.ShopsVo;
import com.github.pagehelper.PageInfo;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the base service's BaseShopService (shop records): the shops of stub-data.json with their distance
 * to a point (geodesic, km, LbsUtil), and a shop by id with the changes written back through
 * updateByPrimaryKeySelective (such as its mini-program code) kept in memory; the other BaseShopService methods
 * are not stood in yet.
 */
@DubboService
public class BaseShopServiceStub implements BaseShopService {

    @Autowired
    private StubData stubData;

    /** shops changed since start, by id */
    private final Map<Long, Shop> changed = new ConcurrentHashMap<>();

    @Override
    public Long save(Shop shop) {
        throw new UnsupportedOperationException("BaseShopService stand-in: save not stood in yet");
    }

    @Override
    public Shop getByChannelShopByChannelShopId(String channelShopId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByChannelShopByChannelShopId not stood in yet");
    }

    @Override
    public Shop getByChannelShopIdAndChannelId(long channelShopId, Integer channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByChannelShopIdAndChannelId not stood in yet");
    }

    @Override
    public Shop getByViewId(long viewId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByViewId not stood in yet");
    }

    /** A shop of stub-data.json, as last written back by updateByPrimaryKeySelective. */
    @Override
    public Shop getById(Long shopId) {
        Shop shop = changed.get(shopId);
        if (shop != null) {
            return BeanUtil.copyProperties(shop, Shop.class);
        }
        return stubData.find("shops", s -> Objects.equals(shopId, s.getLong("id"))).stream().findFirst().map(s -> {
            Shop seeded = s.toJavaObject(Shop.class);
            seeded.setCity(s.getIntValue("cityId"));
            seeded.setLat(s.getString("latitude"));
            seeded.setLon(s.getString("longitude"));
            return seeded;
        }).orElse(null);
    }

    @Override
    public List<Long> getShopIdListByPoiId(Long poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopIdListByPoiId not stood in yet");
    }

    @Override
    public List<Shop> getByRequestParamAndChannelIdList(Long tenantId, String requestParam, int channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByRequestParamAndChannelIdList not stood in yet");
    }

    @Override
    public Boolean checkAutoTime(Shop shop) {
        throw new UnsupportedOperationException("BaseShopService stand-in: checkAutoTime not stood in yet");
    }

    @Override
    public void updateByViewId(Shop shop) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateByViewId not stood in yet");
    }

    @Override
    public void update(Shop shop) {
        throw new UnsupportedOperationException("BaseShopService stand-in: update not stood in yet");
    }

    @Override
    public Shop getByRequestParamAndChannelId(String tenantId, int channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByRequestParamAndChannelId not stood in yet");
    }

    @Override
    public Shop saveByChannelIdAndTenantIdAndCity(long channelId, Integer tenantId, Integer cityId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: saveByChannelIdAndTenantIdAndCity not stood in yet");
    }

    @Override
    public List<Shop> getByTenantIdAndChannelId(Long tenantId, Integer channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByTenantIdAndChannelId not stood in yet");
    }

    @Override
    public List<Shop> getByChannelIdList(int channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByChannelIdList not stood in yet");
    }

    @Override
    public List<Shop> getByChannelIds(String channelIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByChannelIds not stood in yet");
    }

    @Override
    public String getIdsByAdminUserIdAndPoiId(String adminUserId, String keyword, Long poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getIdsByAdminUserIdAndPoiId not stood in yet");
    }

    @Override
    public String getIdsByAdminUserId(String adminUserId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getIdsByAdminUserId not stood in yet");
    }

    @Override
    public List<ShopVo> getShopIdListByAdminUserId(String adminUserId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopIdListByAdminUserId not stood in yet");
    }

    @Override
    public List<ShopVo> getListByAdminUserIdForChannelId(String adminUserId, int channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByAdminUserIdForChannelId not stood in yet");
    }

    @Override
    public List<ShopTenantVo> getListForChannelId(int channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListForChannelId not stood in yet");
    }

    @Override
    public List<ShopTenantVo> getListForChannelIdAndtenantId(int channelId, Long tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListForChannelIdAndtenantId not stood in yet");
    }

    @Override
    public List<CityShopVo> getCityShopVoListByAdminUserIdAndChannelId(Long tenantId, String adminUserId, Integer channelId, String keyword) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getCityShopVoListByAdminUserIdAndChannelId not stood in yet");
    }

    @Override
    public List<Shop> getListByTenantIdStatus(Long tenantId, String status) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByTenantIdStatus not stood in yet");
    }

    @Override
    public List<Shop> getListByTenantIdAndChannelIdAndStatus(Long tenantId, Integer channelId, String status) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByTenantIdAndChannelIdAndStatus not stood in yet");
    }

    @Override
    public List<Shop> getListByTenantIdAndPoiIdAndStatus(Long tenantId, Long poiId, String status) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByTenantIdAndPoiIdAndStatus not stood in yet");
    }

    @Override
    public Integer getCountByTenantIdAndPoiIdAndStatus(Long tenantId, Long poiId, String status) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getCountByTenantIdAndPoiIdAndStatus not stood in yet");
    }

    @Override
    public List<ShopsVo> getList(Long tenantId, String name, Long poiId, int status, String keyword) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getList not stood in yet");
    }

    @Override
    public List<Shop> getListByTenant(Long tenantId, String name, Long poiId, String keyword, int status, String orderType) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByTenant not stood in yet");
    }

    @Override
    public BillDto getBillShopIds(String shopIds, BillDto billDto) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getBillShopIds not stood in yet");
    }

    @Override
    public Long saveShopInfo(Long tenantId, Integer channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: saveShopInfo not stood in yet");
    }

    @Override
    public List<Shop> getByPoiIdListAndChannelId(List<Long> poiIds, Integer channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByPoiIdListAndChannelId not stood in yet");
    }

    @Override
    public List<Shop> getByPoiIdList(List<Long> poiIds, List<Integer> channelIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByPoiIdList not stood in yet");
    }

    @Override
    public Shop getByPoiIdAndChannelIdExist(Long poiId, Integer channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByPoiIdAndChannelIdExist not stood in yet");
    }

    @Override
    public Boolean isPopup(Long shopId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: isPopup not stood in yet");
    }

    @Override
    public List<ShopVo> getListByShopId(Long shopId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByShopId not stood in yet");
    }

    @Override
    public ShopIsPopupVo shopIsPopupVo(Long shopId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: shopIsPopupVo not stood in yet");
    }

    @Override
    public int updateTransProperty(String shopId, String dizhi , String wuliu) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateTransProperty not stood in yet");
    }

    @Override
    public int updateConfirmProperty(Long shopId, Integer property) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateConfirmProperty not stood in yet");
    }

    @Override
    public int updateConfirmPrint(Long shopId, Integer print) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateConfirmPrint not stood in yet");
    }

    @Override
    public ShopIsPopupVo shopIsPopupVo1(Long shopId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: shopIsPopupVo1 not stood in yet");
    }

    @Override
    public Shop getIdByPoiId(Long poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getIdByPoiId not stood in yet");
    }

    @Override
    public Result delShop(Long[] shopIds, Long userId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: delShop not stood in yet");
    }

    @Override
    public Shop getByPoiIdAndChannelId(Long poiId, Integer channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByPoiIdAndChannelId not stood in yet");
    }

    @Override
    public List<Shop> getByPoiIds(String poiIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByPoiIds not stood in yet");
    }

    @Override
    public Long getShopIdByTanentIdChannelId(Long tenantId, Long cityId, int channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopIdByTanentIdChannelId not stood in yet");
    }

    @Override
    public List<Shop> getShopCityIdChannelId(Long cityId, int channelId, Long tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopCityIdChannelId not stood in yet");
    }

    @Override
    public Shop queryShopByCity(Long tenantId, Long cityId, int channelId, Long userId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: queryShopByCity not stood in yet");
    }

    @Override
    public List<Shop> getExtractSHop(Long tenantId, Long cityId, int channelId, Long userId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getExtractSHop not stood in yet");
    }

    @Override
    public ShopNoticeVo getShopNotice(Long id) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopNotice not stood in yet");
    }

    @Override
    public ShopConfVo getShopConf(Long id, double longitude, double latitude) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopConf not stood in yet");
    }

    /** Writes the shop's non-null fields over the stored shop; answers the number of shops changed. */
    @Override
    public int updateByPrimaryKeySelective(Shop shop) {
        Shop stored = getById(shop.getId());
        if (stored == null) {
            return 0;
        }
        BeanUtil.copyProperties(shop, stored, CopyOptions.create().ignoreNullValue());
        changed.put(stored.getId(), stored);
        return 1;
    }

    @Override
    public void updateStatusById(Long id, Integer status) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateStatusById not stood in yet");
    }

    @Override
    public void bindPoi(String poiId, String serviceProvider) {
        throw new UnsupportedOperationException("BaseShopService stand-in: bindPoi not stood in yet");
    }

    @Override
    public int getShopStatus(Long id) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopStatus not stood in yet");
    }

    @Override
    public void updateShopStatus(Long id, int status) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateShopStatus not stood in yet");
    }

    @Override
    public ShopInfoVo getShopInfo(Long id) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopInfo not stood in yet");
    }

    @Override
    public void updateShopInfo(ShopInfoDto shopInfoDto) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateShopInfo not stood in yet");
    }

    @Override
    public ShopBaseSettingVo getShopBaseSetting(Long id) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopBaseSetting not stood in yet");
    }

    @Override
    public void updateShopBaseSetting(ShopBaseSettingDto shopBaseSettingDto) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateShopBaseSetting not stood in yet");
    }

    @Override
    public void updateShopBusinessSetting(ShopBusinessDto shopBusinessDto) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateShopBusinessSetting not stood in yet");
    }

    @Override
    public ShopBusinessVo getShopBusinessSetting(Long id) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopBusinessSetting not stood in yet");
    }

    @Override
    public ShopDeliverVo getShopDeliver(Long id) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopDeliver not stood in yet");
    }

    @Override
    public void updateShopDeliver(ShopDeliverDto shopDeliverDto) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateShopDeliver not stood in yet");
    }

    @Override
    public List<Shop> getTokenExpireShop(String tenantIds, String startTime) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getTokenExpireShop not stood in yet");
    }

    @Override
    public List<ShopsVo> getUserShops(String adminUserId, Long tenantId, String name, Long poiId, int status, String keyword) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getUserShops not stood in yet");
    }

    @Override
    public Map<Long, Shop> getShopInfoMap(List<Long> shopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopInfoMap not stood in yet");
    }

    @Override
    public List<Long> getPoisByshopIds(String shopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getPoisByshopIds not stood in yet");
    }

    @Override
    public List<Long> getPoiIdByShops(String shops) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getPoiIdByShops not stood in yet");
    }

    @Override
    public Map<Long, Shop> getShop() {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShop not stood in yet");
    }

    @Override
    public Long getFactoryShopId(Long poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getFactoryShopId not stood in yet");
    }

    @Override
    public Map<Long, Shop> getShopMap(List<Long> shopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopMap not stood in yet");
    }

    @Override
    public List<Long> getOnlineShopList(String tenantIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getOnlineShopList not stood in yet");
    }

    @Override
    public Poi getPoiByShopId(Long shopId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getPoiByShopId not stood in yet");
    }

    @Override
    public String getGroupShopNameByShopIds(List group2ShopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getGroupShopNameByShopIds not stood in yet");
    }

    @Override
    public Map<Long, ShopCityVo> getCityShopVoMap(List<Long> shopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getCityShopVoMap not stood in yet");
    }

    @Override
    public List<ShopCityVo> getCityShopList(String tenantIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getCityShopList not stood in yet");
    }

    @Override
    public List<Shop> getShopListByPoiType(String shopType, Long tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopListByPoiType not stood in yet");
    }

    @Override
    public Map<String, String> getShopNameByShopIds(List goodsShopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopNameByShopIds not stood in yet");
    }

    @Override
    public List<Map> getShopIdAndChannelNameByPoiId(Long poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopIdAndChannelNameByPoiId not stood in yet");
    }

    @Override
    public List<City> getCityByChannel(Long tenantId, Integer channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getCityByChannel not stood in yet");
    }

    @Override
    public List<Map> getListByChannelAndCity(Long tenantId, Integer channelId, Long cityId, String keyword) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByChannelAndCity not stood in yet");
    }

    @Override
    public List<ShopAllVo> getListShop(Long tenantId, String name, Integer channelId, Integer cityId, Integer poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListShop not stood in yet");
    }

    @Override
    public Map<String, Object> getList1(Long tenantId, String name, Long poiId, String keyword, int status, String sortField, Integer pageNum, Integer pageSize, String sortOrder) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getList1 not stood in yet");
    }

    @Override
    public List<ShopAllVo> getListCity(Long tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListCity not stood in yet");
    }

    @Override
    public List<Shop> getByShopIds(List<Long> shopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getByShopIds not stood in yet");
    }

    @Override
    public Shop selectByPrimaryKey(Long shopId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: selectByPrimaryKey not stood in yet");
    }

    @Override
    public String getShopIdByTenantId(Long tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopIdByTenantId not stood in yet");
    }

    @Override
    public List<Long> getShopIdListByTenantId(Long tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopIdListByTenantId not stood in yet");
    }

    @Override
    public void changeShopProperties(Long shopId, String property) {
        throw new UnsupportedOperationException("BaseShopService stand-in: changeShopProperties not stood in yet");
    }

    @Override
    public List<ShopRepositoryDto> getRepositories(List<Long> shopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getRepositories not stood in yet");
    }

    @Override
    public List<ShopRepositoryDto> getRepositories(Long tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getRepositories not stood in yet");
    }

    @Override
    public List<ShopRepositoryDto> getRepositoriesByDto(ShopRepositoryDto shopRepositoryDto) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getRepositoriesByDto not stood in yet");
    }

    @Override
    public List<Long> getRepositoriesByPoiId(Long poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getRepositoriesByPoiId not stood in yet");
    }

    @Override
    public List<ShopCityVo> getAllRepositoriesSimpleInfo(Integer tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getAllRepositoriesSimpleInfo not stood in yet");
    }

    @Override
    public List<Shop> getListByProperties(Integer tenantId, List<String> properties) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByProperties not stood in yet");
    }

    @Override
    public List<ShopCityVo> getRepositoriesSimpleInfo(Integer tenantId, List<Integer> channelIds, List<Long> shopIds, List<Integer> shopStatusList) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getRepositoriesSimpleInfo not stood in yet");
    }

    @Override
    public Map shopsForGoodsCopy(List<Long> shopIds, Long tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: shopsForGoodsCopy not stood in yet");
    }

    @Override
    public List<ShopRepositoryDto> getRepositoriesAll(List<Long> shopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getRepositoriesAll not stood in yet");
    }

    @Override
    public List<Shop> getListByPropertiesAndShopId(List<Long> shopIds, List<String> confirm_properties) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByPropertiesAndShopId not stood in yet");
    }

    @Override
    public List<Shop> byPropertiesAndShopIdList(String shops, String privative_property) {
        throw new UnsupportedOperationException("BaseShopService stand-in: byPropertiesAndShopIdList not stood in yet");
    }

    @Override
    public List<ShopRepositoryDto> conformShopList(List<Long> shopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: conformShopList not stood in yet");
    }

    @Override
    public List<ShopRepositoryDto> findRepositoriesAll(List<Long> shopIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: findRepositoriesAll not stood in yet");
    }

    /** The shops of the ids with their distance to the point, in km; ids of no shop are left out. */
    @Override
    public Result<List<ShopLbsVo>> getShopLbsByShopIdList(List<Long> shopIds, double longitude, double latitude) {
        GlobalCoordinates point = new GlobalCoordinates(latitude, longitude);
        List<ShopLbsVo> shops = stubData.find("shops", s -> shopIds.contains(s.getLong("id"))).stream().map(s -> {
            ShopLbsVo vo = new ShopLbsVo();
            vo.setShopId(s.getLong("id"));
            vo.setName(s.getString("name"));
            vo.setAddress(s.getString("address"));
            vo.setCityId(s.getInteger("cityId"));
            vo.setChannelId(s.getInteger("channelId"));
            vo.setLat(s.getString("latitude"));
            vo.setLon(s.getString("longitude"));
            vo.setDistance(LbsUtil.calculateDistance(point,
                    new GlobalCoordinates(s.getDoubleValue("latitude"), s.getDoubleValue("longitude"))));
            return vo;
        }).collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, shops);
    }

    @Override
    public Shop getShopByChannelShopId(String channelShopId, Long channelId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopByChannelShopId not stood in yet");
    }

    @Override
    public String getChannelShopIdByShopId(Long shopId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getChannelShopIdByShopId not stood in yet");
    }

    @Override
    public List<ShopAllVo> getShopByTenantIdAndStatusListAndGroupType(Long tenantId, List<Integer> statusList, Integer groupType) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopByTenantIdAndStatusListAndGroupType not stood in yet");
    }

    @Override
    public List<ShopAllVo> getShopByChannelIdOrCityIdAndStatusList(Long confirmChannelId, Integer confirmChannelType, Integer cityId, List<Integer> status, String tenantId, String sortOrder) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopByChannelIdOrCityIdAndStatusList not stood in yet");
    }

    @Override
    public Shop getShopByPoiIdAndChannelId(String poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopByPoiIdAndChannelId not stood in yet");
    }

    @Override
    public void updateStatusByPoiId(int status, Long poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: updateStatusByPoiId not stood in yet");
    }

    @Override
    public Shop getShopByPoiId(Long shopId, Long poid) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopByPoiId not stood in yet");
    }

    @Override
    public List<Shop> getListByShopIds(List<Long> sameShopIdList) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByShopIds not stood in yet");
    }

    @Override
    public String test() throws Exception {
        throw new UnsupportedOperationException("BaseShopService stand-in: test not stood in yet");
    }

    @Override
    public ShopAllVo getShopByName(Long tenantId, Integer channelId, Integer status, String shopName) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopByName not stood in yet");
    }

    @Override
    public List<Shop> getShopsByTeanantIdAndChannel(Long tenantId, List<Long> channelIds) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getShopsByTeanantIdAndChannel not stood in yet");
    }

    @Override
    public PageInfo<AdminShopChannelRes> getAdminChannelShop(AdminShopChannelReq adminShopChannelReq) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getAdminChannelShop not stood in yet");
    }

    @Override
    public List<Shop> getListByCondition(Long tenantId, Long channelId, String status, Long cityId, Long poiId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByCondition not stood in yet");
    }

    @Override
    public List<Shop> getListByChannelShopIds(List<String> channelShopIds, Long tenantId) {
        throw new UnsupportedOperationException("BaseShopService stand-in: getListByChannelShopIds not stood in yet");
    }
}
