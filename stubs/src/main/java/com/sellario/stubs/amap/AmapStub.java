package com.sellario.stubs.amap;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.utils.LbsUtil;
import com.sellario.stubs.StubData;

import java.util.Comparator;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the AMap web API (amap.api-host): /v3/geocode/regeo resolves a point ("longitude,latitude") to the
 * address of the nearest known place of stub-data.json (the shops that have an address), for the keys of
 * "amapKeys". The place's district is the "Region" entry of "sysDicts" whose name, with its city's name, the
 * address holds; the province is the city's parent. A point farther than MAX_DISTANCE_KM from every known place
 * resolves to no address. The order service's GaodeService stand-in resolves points through regeo too.
 */
@RestController
@RequestMapping("/stubs/amap")
public class AmapStub {

    /** beyond this distance (km) from a known place a point is not resolved */
    private static final double MAX_DISTANCE_KM = 30;

    private static final String REGION = "Region";

    private final StubData stubData;

    public AmapStub(StubData stubData) {
        this.stubData = stubData;
    }

    @GetMapping("/v3/geocode/regeo")
    public JSONObject regeo(@RequestParam(value = "key", required = false) String key,
                            @RequestParam(value = "location", required = false) String location) {
        if (key == null || stubData.find("amapKeys", k -> key.equals(k.getString("key"))).isEmpty()) {
            return failure("INVALID_USER_KEY");
        }
        JSONObject answer = regeo(location);
        return answer == null ? failure("INVALID_PARAMS") : answer;
    }

    /**
     * The address of the point "longitude,latitude": regeocode.formatted_address and regeocode.addressComponent
     * (province, city, district, adcode), both empty when no known place is near; null when the point is unreadable.
     */
    public JSONObject regeo(String location) {
        String[] lngLat = StringUtils.split(StringUtils.defaultString(location), ',');
        if (lngLat.length != 2 || !NumberUtils.isCreatable(lngLat[0].trim()) || !NumberUtils.isCreatable(lngLat[1].trim())) {
            return null;
        }
        GlobalCoordinates point = new GlobalCoordinates(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()));
        // Only the shops of stub-data.json that have an address are known places. A point more
        // than 30 km from all of them still gets status "1", but with an empty address. The AMap
        // API itself resolves any point it covers.
        JSONObject place = stubData.find("shops", s -> StringUtils.isNotBlank(s.getString("address"))).stream()
                .min(Comparator.comparingDouble(s -> distance(point, s)))
                .filter(s -> distance(point, s) <= MAX_DISTANCE_KM).orElse(null);
        JSONObject addressComponent = new JSONObject();
        String formattedAddress = "";
        JSONObject district = place == null ? null : districtOf(place.getString("address"));
        if (district != null) {
            JSONObject city = region(district.getString("parentCode"));
            JSONObject province = region(city.getString("parentCode"));
            addressComponent.put("province", province.getString("dataValue"));
            addressComponent.put("city", city.getString("dataValue"));
            addressComponent.put("district", district.getString("dataValue"));
            addressComponent.put("adcode", district.getString("dataCode"));
            String address = place.getString("address");
            formattedAddress = address.startsWith(province.getString("dataValue")) ? address : province.getString("dataValue") + address;
        }
        JSONObject regeocode = new JSONObject();
        regeocode.put("formatted_address", formattedAddress);
        regeocode.put("addressComponent", addressComponent);
        JSONObject answer = new JSONObject();
        answer.put("status", "1");
        answer.put("info", "OK");
        answer.put("regeocode", regeocode);
        return answer;
    }

    /** The district whose name and whose city's name the address holds. */
    private JSONObject districtOf(String address) {
        return stubData.find("sysDicts", d -> REGION.equals(d.getString("dataType")) && address.contains(d.getString("dataValue")))
                .stream().filter(d -> {
                    JSONObject city = region(d.getString("parentCode"));
                    return city != null && region(city.getString("parentCode")) != null && address.contains(city.getString("dataValue"));
                }).findFirst().orElse(null);
    }

    private JSONObject region(String code) {
        return stubData.find("sysDicts", d -> REGION.equals(d.getString("dataType")) && Objects.equals(code, d.getString("dataCode")))
                .stream().findFirst().orElse(null);
    }

    private static double distance(GlobalCoordinates point, JSONObject place) {
        return LbsUtil.calculateDistance(point, new GlobalCoordinates(place.getDoubleValue("latitude"), place.getDoubleValue("longitude")));
    }

    private static JSONObject failure(String info) {
        JSONObject answer = new JSONObject();
        answer.put("status", "0");
        answer.put("info", info);
        return answer;
    }
}
