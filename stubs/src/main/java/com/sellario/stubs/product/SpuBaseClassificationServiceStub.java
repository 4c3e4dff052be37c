package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.server.spuBase.SpuBaseClassificationService;
import com.sellario.stubs.StubData;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's SpuBaseClassificationService (the classification tree of a tenant's base goods),
 * over the goodsDirectories of stub-data.json (each code adds four digits to its parent's, as the spus' dirPath):
 * a node (code, name, children) is kept when its name holds the text asked for, with all below it, or when a node below
 * it is kept.
 */
@DubboService
public class SpuBaseClassificationServiceStub implements SpuBaseClassificationService {

    @Autowired
    private StubData stubData;

    @Override
    public List<Map<String, Object>> getListV2(Long tenantId, String name) {
        List<JSONObject> all = stubData.find("goodsDirectories", d -> Objects.equals(tenantId, d.getLong("tenantId")));
        all.sort(Comparator.comparing(d -> d.getString("code")));
        return children(all, "", name);
    }

    private static List<Map<String, Object>> children(List<JSONObject> all, String parentCode, String name) {
        return all.stream().filter(d -> d.getString("code").length() == parentCode.length() + 4 && d.getString("code").startsWith(parentCode))
                .map(d -> {
                    boolean matches = StringUtils.isBlank(name) || d.getString("name").contains(name);
                    List<Map<String, Object>> children = children(all, d.getString("code"), matches ? null : name);
                    if (!matches && children.isEmpty()) {
                        return null;
                    }
                    Map<String, Object> node = new LinkedHashMap<>();
                    node.put("code", d.getString("code"));
                    node.put("name", d.getString("name"));
                    node.put("children", children);
                    return node;
                }).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
