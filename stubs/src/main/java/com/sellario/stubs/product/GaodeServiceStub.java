package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.server.GaoDe.GaodeService;
import com.sellario.stubs.amap.AmapStub;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's GaodeService (AMap inverse geocoding): a point "longitude,latitude" resolved, as
 * the AMap stand-in resolves it, to the address of the nearest known place of stub-data.json (regeocode with its
 * addressComponent and adcode).
 */
@DubboService
public class GaodeServiceStub implements GaodeService {

    @Autowired
    private AmapStub amap;

    @Override
    public JSONObject inverseGeocoding(String location) {
        return amap.regeo(location);
    }
}
