package com.sellario.productOrder.server.GaoDe;

import com.alibaba.fastjson.JSONObject;

/**
 * 高德地图服务接口
 */
public interface GaodeService {

    /** 逆地理编码（location：经度,纬度） */
    JSONObject inverseGeocoding(String location);
}
