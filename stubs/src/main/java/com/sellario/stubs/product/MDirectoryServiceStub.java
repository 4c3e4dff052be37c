package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.MDirectoryMenuVo;
import com.sellario.productOrder.server.MDirectoryService;
import com.sellario.stubs.StubData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's MDirectoryService (the goods directory of a tenant), over the goodsDirectories
 * of stub-data.json: each code adds four digits to its parent's (as the spus' dirPath), and the tree is built from them.
 */
@DubboService
public class MDirectoryServiceStub implements MDirectoryService {

    @Autowired
    private StubData stubData;

    @Override
    public List<MDirectoryMenuVo> findMDirectory(Long tenantId) {
        List<JSONObject> all = stubData.find("goodsDirectories", d -> tenantId.equals(d.getLong("tenantId")));
        all.sort(Comparator.comparing(d -> d.getString("code")));
        return children(all, "");
    }

    private static List<MDirectoryMenuVo> children(List<JSONObject> all, String parentCode) {
        return all.stream().filter(d -> d.getString("code").length() == parentCode.length() + 4 && d.getString("code").startsWith(parentCode))
                .map(d -> {
                    MDirectoryMenuVo vo = new MDirectoryMenuVo();
                    vo.setCode(d.getString("code"));
                    vo.setName(d.getString("name"));
                    vo.setChildren(new ArrayList<>(children(all, vo.getCode())));
                    return vo;
                }).collect(Collectors.toList());
    }
}
