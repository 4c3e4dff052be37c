package com.sellario.stubs.product;

import com.sellario.productOrder.domain.spuBase.SpuCouponInfoEntity;
import com.sellario.productOrder.server.spuBase.SpuCouponInfoService;
import com.sellario.stubs.StubData;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's SpuCouponInfoService: the purchase settings (purchase limit JSON, pre-sale) of a
 * spu, from the spuCouponInfos of stub-data.json.
 */
@DubboService
public class SpuCouponInfoServiceStub implements SpuCouponInfoService {

    @Autowired
    private StubData stubData;

    @Override
    public SpuCouponInfoEntity getBySpuViewId(String spuViewId) {
        return stubData.find("spuCouponInfos", s -> spuViewId.equals(s.getString("spuViewId"))).stream().findFirst()
                .map(s -> s.toJavaObject(SpuCouponInfoEntity.class)).orElse(null);
    }
}
