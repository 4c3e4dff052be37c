package com.sellario.stubs.base;

import com.base.server.common.model.MSkuEntityBase;
import com.base.server.common.service.BaseMSkuService;
import com.sellario.stubs.product.MGoodsServiceStub;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the base service's BaseMSkuService (a shop goods SKU by its numeric id), over the skus (with an id) of
 * stub-data.json as MGoodsServiceStub keeps them.
 */
@DubboService
public class BaseMSkuServiceStub implements BaseMSkuService {

    @Autowired
    private MGoodsServiceStub goods;

    @Override
    public MSkuEntityBase getById(Long spuId) {
        return goods.skus(s -> spuId.equals(s.getLong("id"))).stream().findFirst()
                .map(s -> s.toJavaObject(MSkuEntityBase.class)).orElse(null);
    }
}
