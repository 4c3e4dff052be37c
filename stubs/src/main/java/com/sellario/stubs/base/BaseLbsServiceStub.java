package com.sellario.stubs.base;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.constants.Result;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.service.BaseLbsService;
import com.base.server.common.utils.LbsUtil;
import com.base.server.common.vo.LbsRespVo;
import com.base.server.common.vo.ShopLbsVo;
import com.sellario.stubs.StubData;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the base service's BaseLbsService (shop location): the shops nearest to a user, whether a shop
 * delivers to a point and a shop's location and delivery radius, over the shops of stub-data.json. Distances are geodesic, in km (LbsUtil); a shop's
 * deliveryRadius is in km and 0 means no limit.
 */
@DubboService
public class BaseLbsServiceStub implements BaseLbsService {

    private static final int DELIVERY_TYPE_SEND = 1;

    @Autowired
    private StubData stubData;

    /**
     * The tenant's shops of the channel (and city, when given) nearest first; for delivery (deliveryType 1) only
     * those whose radius reaches the user. getAll 1 answers them all, otherwise only the closest.
     */
    @Override
    public Result getClosestShop(double userLatitude, double userLongitude, Long tenantId, int getAll, int deliveryType,
                                 Long cityId, int channelId) {
        GlobalCoordinates user = new GlobalCoordinates(userLatitude, userLongitude);
        List<ShopLbsVo> shops = stubData.find("shops", s -> Objects.equals(tenantId, s.getLong("tenantId"))
                        && channelId == s.getIntValue("channelId")
                        && (cityId == null || cityId.equals(s.getLong("cityId"))))
                .stream()
                .filter(s -> deliveryType != DELIVERY_TYPE_SEND
                        || reaches(s.getDoubleValue("deliveryRadius"), calculateDistance(user, coordinates(s))))
                .map(s -> toShopLbsVo(s, calculateDistance(user, coordinates(s))))
                .sorted(Comparator.comparingDouble(ShopLbsVo::getDistance))
                .limit(getAll == 1 ? Long.MAX_VALUE : 1)
                .collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, shops);
    }

    @Override
    public double calculateDistance(GlobalCoordinates userLocation, GlobalCoordinates shopLocation) {
        return LbsUtil.calculateDistance(userLocation, shopLocation);
    }

    /** 1 when the tenant's shop (in the city) reaches the point with its delivery radius, else 0. */
    @Override
    public Integer canBeDelivered(Long shopId, Long tenantId, Long cityId, double latitude, double longitude) {
        JSONObject shop = stubData.find("shops", s -> Objects.equals(shopId, s.getLong("id"))
                        && Objects.equals(tenantId, s.getLong("tenantId")) && Objects.equals(cityId, s.getLong("cityId")))
                .stream().findFirst().orElseThrow(() -> new IllegalArgumentException("门店不存在"));
        double distance = calculateDistance(new GlobalCoordinates(latitude, longitude), coordinates(shop));
        return reaches(shop.getDoubleValue("deliveryRadius"), distance) ? 1 : 0;
    }

    /**
     * The tenant's shop (in the city, when given) with its channel, coordinates and delivery radius; null when none.
     * The server's callers pass (shopId, tenantId, cityId) in this order, whatever the interface names them.
     */
    @Override
    public LbsRespVo getShop(Long shopId, Long tenantId, Long cityId) {
        return stubData.find("shops", s -> Objects.equals(shopId, s.getLong("id")) && Objects.equals(tenantId, s.getLong("tenantId"))
                        && (cityId == null || cityId.equals(s.getLong("cityId"))))
                .stream().findFirst().map(s -> {
                    LbsRespVo vo = new LbsRespVo();
                    vo.setShopId(s.getLong("id"));
                    vo.setChannelId(s.getInteger("channelId"));
                    vo.setLat(s.getString("latitude"));
                    vo.setLon(s.getString("longitude"));
                    vo.setDeliveryRadius(s.getDouble("deliveryRadius"));
                    return vo;
                }).orElse(null);
    }

    @Override
    public List<LbsRespVo> getShopsLbsList(Long shopId, Long tenantId) {
        throw new UnsupportedOperationException("BaseLbsService stand-in: getShopsLbsList not stood in yet");
    }

    private static boolean reaches(double deliveryRadius, double distance) {
        return deliveryRadius == 0 || distance <= deliveryRadius;
    }

    private static GlobalCoordinates coordinates(JSONObject shop) {
        return new GlobalCoordinates(shop.getDoubleValue("latitude"), shop.getDoubleValue("longitude"));
    }

    private static ShopLbsVo toShopLbsVo(JSONObject shop, double distance) {
        ShopLbsVo vo = new ShopLbsVo();
        vo.setShopId(shop.getLong("id"));
        vo.setName(shop.getString("name"));
        vo.setAddress(shop.getString("address"));
        vo.setCityId(shop.getInteger("cityId"));
        vo.setChannelId(shop.getInteger("channelId"));
        vo.setLat(shop.getString("latitude"));
        vo.setLon(shop.getString("longitude"));
        vo.setDistance(distance);
        return vo;
    }
}
