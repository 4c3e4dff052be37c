package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Shop;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the product service's MGoodsService (goods management), over the spus and skus of stub-data.json:
 * the shop stock of goods; exported through PartialStub, so it holds only the members that the server calls.
 */
@Component
public class MGoodsServiceStub {

    @Autowired
    private StubData stubData;

    /**
     * The shop stock (type 2) of the SKUs of the spus that the shop sells, by SKU view id; the warehouse stock
     * (other types) is not stood in yet.
     */
    public Map<String, Double> shopGoodsStock(Shop shop, List<String> spuViewIds, Integer type) {
        if (!Objects.equals(type, 2)) {
            throw new UnsupportedOperationException("MGoodsService stand-in: shopGoodsStock of type " + type + " not stood in yet");
        }
        List<String> shopSpus = stubData.find("spus", s -> spuViewIds.contains(s.getString("viewId"))
                && Objects.equals(shop.getId(), s.getLong("shopId"))).stream().map(s -> s.getString("viewId")).collect(Collectors.toList());
        return stubData.find("skus", s -> shopSpus.contains(s.getString("spuId"))).stream()
                .collect(Collectors.toMap(s -> s.getString("viewId"), (JSONObject s) -> s.getDoubleValue("currentStock")));
    }
}
