/*
 * Adapts the remote BaseShopService to the ShopService interface by passing each query on and
 * converting the returned Shop objects into ShopEntity objects. The conversion uses Spring's
 * BeanUtils.copyProperties, which copies only properties whose names and types match, so a field
 * present in just one class stays at its default. Single-shop methods return one new entity, and
 * list methods convert element by element in the order received. getShopIdByTanentIdChannelId
 * returns the remote id unchanged.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.sellario.domain.ShopEntity;
import com.sellario.service.ShopService;

import java.util.ArrayList;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class ShopServiceImpl implements ShopService {
    @DubboReference
    private BaseShopService baseShopService;

    @Override
    public ShopEntity getById(Long shopId) {
        Shop shop = baseShopService.getById(shopId);
        ShopEntity shopEntity = new ShopEntity();
        // Spring's BeanUtils rejects a null source, so an unknown shopId ends in an exception
        // rather than an empty entity.
        BeanUtils.copyProperties(shop, shopEntity);
        return shopEntity;
    }


    public Long getShopIdByTanentIdChannelId(Long cityId, Long tenantId, int channelId){
        return baseShopService.getShopIdByTanentIdChannelId(cityId, tenantId, channelId);
    }

    @Override
    public List<ShopEntity> getShopCityIdChannelId(Long cityId, int channelId, Long tenantId) {
        // The argument order here is city, channel, tenant, unlike the other lookups, which take
        // city, tenant, channel.
        List<Shop> shopList = baseShopService.getShopCityIdChannelId(cityId, channelId, tenantId);
        List<ShopEntity> shopEntityList = new ArrayList<>();
        shopList.stream().forEach(e -> {
            ShopEntity shopEntity = new ShopEntity();
            BeanUtils.copyProperties(e, shopEntity);
            shopEntityList.add(shopEntity);
        });
        return shopEntityList;
    }

    @Override
    public ShopEntity queryShopByCity(Long cityId, Long tenantId, int channelId, Long poiId) {
        Shop shop = baseShopService.queryShopByCity(cityId, tenantId, channelId, poiId);
        ShopEntity shopEntity = new ShopEntity();
        BeanUtils.copyProperties(shop, shopEntity);
        return shopEntity;
    }
    public List<ShopEntity> getExtractSHop(Long cityId, Long tenantId, int channelId, Long poiId){
        List<Shop> shopList = baseShopService.getExtractSHop( cityId, tenantId,  channelId,  poiId);
        List<ShopEntity> shopEntityList = new ArrayList<>();
        shopList.stream().forEach(e -> {
            ShopEntity shopEntity = new ShopEntity();
            BeanUtils.copyProperties(e, shopEntity);
            shopEntityList.add(shopEntity);
        });
        return shopEntityList;
    }
}
