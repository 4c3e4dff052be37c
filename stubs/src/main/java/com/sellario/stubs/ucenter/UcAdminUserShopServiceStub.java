package com.sellario.stubs.ucenter;

import com.igoodsale.ucetner.service.UcAdminUserShopService;
import com.sellario.stubs.StubData;

import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the user centre's UcAdminUserShopService: the shops that an admin user (employee) of stub-data.json
 * ("adminUsers", by viewId) looks after, its "shopIds" (the admin's activity lists).
 */
@DubboService
public class UcAdminUserShopServiceStub implements UcAdminUserShopService {

    @Autowired
    private StubData stubData;

    /** The admin's shop ids joined by commas; empty when the admin looks after no shop (or is unknown). */
    @Override
    public String getShopIdsStrByAdminUserId(Long adminViewId) {
        return stubData.find("adminUsers", a -> Objects.equals(adminViewId, a.getLong("viewId")) && a.getJSONArray("shopIds") != null)
                .stream().flatMap(a -> a.getJSONArray("shopIds").stream()).map(String::valueOf).collect(Collectors.joining(","));
    }
}
