package com.sellario.stubs.base;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.constants.Result;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.model.Poi;
import com.base.server.common.model.Shop;
import com.base.server.common.utils.LbsUtil;
import com.base.server.common.vo.ShopAllVo;
import com.base.server.common.vo.ShopConfVo;
import com.base.server.common.vo.ShopLbsVo;
import com.base.server.common.vo.ShopNoticeVo;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.gavaghan.geodesy.GlobalCoordinates;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the base service's BaseShopService (shops), over the shops of stub-data.json (cityId, channelId,
 * poiId, coordinates of each shop), the shops written back through updateByPrimaryKeySelective (such as their
 * mini-program code) kept in memory, and their notices and delivery settings; the distribution views of a tenant's
 * shops and their cities; exported through PartialStub, so it
 * holds only the members that the server calls.
 */
@Component
public class BaseShopServiceStub {

    @Autowired
    private StubData stubData;

    /** shops changed since start, by id */
    private final Map<Long, Shop> changed = new ConcurrentHashMap<>();

    /** A shop of stub-data.json, as last written back by updateByPrimaryKeySelective. */
    public Shop getById(Long shopId) {
        if (shopId == null) {
            return null;
        }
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

    /** The shops of the given ids that exist (the shops a gift card can be used in). */
    public List<Shop> getByShopIds(List<Long> shopIds) {
        return shopIds.stream().map(this::getById).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /** Writes the shop's non-null fields over the stored shop; answers the number of shops changed. */
    public int updateByPrimaryKeySelective(Shop shop) {
        Shop stored = getById(shop.getId());
        if (stored == null) {
            return 0;
        }
        BeanUtil.copyProperties(shop, stored, CopyOptions.create().ignoreNullValue());
        changed.put(stored.getId(), stored);
        return 1;
    }

    /** The distance from a point to each of the given shops (km). */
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

    /** The tenant's shops of the channel in the city. */
    public List<Shop> getShopCityIdChannelId(Long cityId, int channelId, Long tenantId) {
        return stubData.find("shops", s -> cityId.equals(s.getLong("cityId")) && tenantId.equals(s.getLong("tenantId"))
                && s.getIntValue("channelId") == channelId).stream().map(BaseShopServiceStub::toShop).collect(Collectors.toList());
    }

    /**
     * The tenant's shop of the channel in the city that belongs to the poi; the server's callers pass
     * (cityId, tenantId, channelId, poiId) in this order.
     */
    public Shop queryShopByCity(Long cityId, Long tenantId, int channelId, Long poiId) {
        return stubData.find("shops", s -> cityId.equals(s.getLong("cityId")) && tenantId.equals(s.getLong("tenantId"))
                && s.getIntValue("channelId") == channelId && poiId.equals(s.getLong("poiId"))).stream()
                .findFirst().map(BaseShopServiceStub::toShop).orElse(null);
    }

    /** The shop of the poi in the channel (such as the Tianjie shop of a Douyin group-buy shop's poi), or null. */
    public Shop getByPoiIdAndChannelId(Long poiId, Integer channelId) {
        return stubData.find("shops", s -> Objects.equals(poiId, s.getLong("poiId")) && Objects.equals(channelId, s.getInteger("channelId")))
                .stream().findFirst().map(s -> getById(s.getLong("id"))).orElse(null);
    }

    /** The tenant's shops of the channel, as last written back (the shops counted beside their activities). */
    public List<Shop> getByTenantIdAndChannelId(Long tenantId, Integer channelId) {
        return stubData.find("shops", s -> Objects.equals(tenantId, s.getLong("tenantId"))
                && Objects.equals(channelId, s.getInteger("channelId"))).stream()
                .map(s -> getById(s.getLong("id"))).collect(Collectors.toList());
    }

    /**
     * The id of the tenant's first shop of the channel in the city, or null; as for queryShopByCity, the server's
     * callers pass (cityId, tenantId, channelId) in this order.
     */
    public Long getShopIdByTanentIdChannelId(Long cityId, Long tenantId, int channelId) {
        return getShopCityIdChannelId(cityId, channelId, tenantId).stream().findFirst().map(Shop::getId).orElse(null);
    }

    /**
     * The tenant's shops of the channel in the city where buyers pick up their goods themselves (selfMention 1), only
     * those of the poi when one is given; the server's callers pass (cityId, tenantId, channelId, poiId) in this order.
     */
    public List<Shop> getExtractSHop(Long cityId, Long tenantId, int channelId, Long poiId) {
        return getShopCityIdChannelId(cityId, channelId, tenantId).stream().map(shop -> getById(shop.getId()))
                .filter(shop -> Objects.equals(1, shop.getSelfMention()) && (poiId == null || poiId.equals(shop.getPoiId())))
                .collect(Collectors.toList());
    }

    /** The shop's notice, delivery prices, address, hours and city. */
    public ShopNoticeVo getShopNotice(Long id) {
        Shop shop = getById(id);
        if (shop == null) {
            return null;
        }
        ShopNoticeVo vo = new ShopNoticeVo();
        BeanUtil.copyProperties(shop, vo);
        vo.setShopAddress(shop.getAddress());
        vo.setCityId(String.valueOf(shop.getCity()));
        vo.setCityName(stubData.find("cities", c -> c.getIntValue("id") == shop.getCity()).stream()
                .findFirst().map(c -> c.getString("name")).orElse(null));
        return vo;
    }

    /** The shop's delivery and self-pickup settings and its status, with its distance (km) from the point. */
    public ShopConfVo getShopConf(Long id, double longitude, double latitude) {
        Shop shop = getById(id);
        if (shop == null) {
            return null;
        }
        ShopConfVo vo = new ShopConfVo();
        BeanUtil.copyProperties(shop, vo);
        vo.setDistance(LbsUtil.calculateDistance(new GlobalCoordinates(latitude, longitude),
                new GlobalCoordinates(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()))));
        return vo;
    }

    /**
     * The tenant's shops whose name holds the text, in the city when one is given, each with its city's name. The
     * caller (the distribution shop view) sorts, pages and counts the whole list itself, so every shop found is answered.
     * It passes (tenantId, name, cityId, pageIndex, pageSize) in this order, whatever the interface names them.
     */
    public List<ShopAllVo> getListShop(Long tenantId, String name, Integer cityId, Integer pageIndex, Integer pageSize) {
        return stubData.find("shops", s -> Objects.equals(tenantId, s.getLong("tenantId"))
                        && (name == null || name.isEmpty() || s.getString("name").contains(name))
                        && (cityId == null || cityId.equals(s.getInteger("cityId")))).stream()
                .map(s -> shopAll(getById(s.getLong("id")))).collect(Collectors.toList());
    }

    /** One entry a city of the tenant's shops: the city's id and name. */
    public List<ShopAllVo> getListCity(Long tenantId) {
        return stubData.find("shops", s -> Objects.equals(tenantId, s.getLong("tenantId"))).stream()
                .map(s -> s.getInteger("cityId")).distinct().map(cityId -> {
                    ShopAllVo vo = new ShopAllVo();
                    vo.setCity(cityId);
                    vo.setCityName(cityName(cityId));
                    return vo;
                }).collect(Collectors.toList());
    }

    private ShopAllVo shopAll(Shop shop) {
        ShopAllVo vo = new ShopAllVo();
        vo.setId(shop.getId());
        vo.setViewId(shop.getViewId());
        vo.setName(shop.getName());
        vo.setPhone(shop.getPhone());
        vo.setPoiId(shop.getPoiId());
        vo.setChannelId(shop.getChannelId());
        vo.setCity(shop.getCity());
        vo.setCityName(cityName(shop.getCity()));
        return vo;
    }

    private String cityName(Integer cityId) {
        return stubData.find("cities", c -> Objects.equals(cityId, c.getInteger("id"))).stream()
                .findFirst().map(c -> c.getString("name")).orElse(null);
    }

    /**
     * The tenant's shop of the channel named the text (or else the first whose name holds it), in that status (in any
     * for 0); null when there is none (the text filter of a user's order list).
     */
    public ShopAllVo getShopByName(Long tenantId, Integer channelId, Integer status, String shopName) {
        List<JSONObject> shops = stubData.find("shops", s -> Objects.equals(tenantId, s.getLong("tenantId"))
                && Objects.equals(channelId, s.getInteger("channelId"))
                && (status == null || status == 0 || status.equals(s.getInteger("status")))
                && s.getString("name") != null && s.getString("name").contains(shopName));
        return shops.stream().filter(s -> shopName.equals(s.getString("name"))).findFirst().or(() -> shops.stream().findFirst())
                .map(s -> shopAll(getById(s.getLong("id")))).orElse(null);
    }

    /** The poi of the shop (among the pois of stub-data.json), or null when it has none (a points order's poi). */
    public Poi getPoiByShopId(Long shopId) {
        Shop shop = getById(shopId);
        if (shop == null || shop.getPoiId() == null) {
            return null;
        }
        return stubData.find("pois", p -> shop.getPoiId().equals(p.getLong("id"))).stream().findFirst()
                .map(p -> p.toJavaObject(Poi.class)).orElse(null);
    }

    private static Shop toShop(JSONObject j) {
        Shop shop = new Shop();
        shop.setId(j.getLong("id"));
        shop.setTenantId(j.getLong("tenantId"));
        shop.setName(j.getString("name"));
        shop.setCity(j.getIntValue("cityId"));
        shop.setChannelId(j.getInteger("channelId"));
        shop.setPoiId(j.getLong("poiId"));
        shop.setLat(j.getString("latitude"));
        shop.setLon(j.getString("longitude"));
        return shop;
    }
}
