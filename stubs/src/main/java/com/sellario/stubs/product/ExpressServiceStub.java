package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.server.ExpressService;
import com.sellario.productOrder.vo.PostageNumListVo;
import com.sellario.stubs.StubData;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's ExpressService: the shop goods (optionally of one shop or menu) that use a
 * postage template, over the spus of stub-data.json.
 */
@DubboService
public class ExpressServiceStub implements ExpressService {

    @Autowired
    private StubData stubData;

    @Override
    public PostageNumListVo getByExpressTemplateIdShop(Long tenantId, Long shopId, String menuViewId,
                                                       String postageTemplateId, Integer type) {
        List<JSONObject> goods = stubData.find("spus", s -> tenantId.equals(s.getLong("tenantId"))
                && postageTemplateId.equals(s.getString("postageTemplateId"))
                && s.getLong("shopId") != null
                && (shopId == null || shopId.equals(s.getLong("shopId")))
                && (menuViewId == null || menuViewId.equals(s.getString("menuViewId"))));
        PostageNumListVo vo = new PostageNumListVo();
        vo.setShopGoodsNum(goods.size());
        vo.setShopNum((int) goods.stream().map(s -> s.getLong("shopId")).distinct().count());
        return vo;
    }
}
