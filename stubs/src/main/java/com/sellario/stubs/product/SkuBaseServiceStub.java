package com.sellario.stubs.product;

import com.sellario.productOrder.domain.skuBase.GoodsBaseVo;
import com.sellario.productOrder.domain.skuBase.SkuBaseEntity;
import com.sellario.productOrder.server.skuBase.SkuBaseService;
import com.sellario.productOrder.vo.spuBase.SkuBaseSimpleInfoDto;
import com.sellario.productOrder.vo.spuBase.SpuBaseByActivityVo;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's SkuBaseService (base goods SKUs), over the skuBases of stub-data.json.
 */
@DubboService
public class SkuBaseServiceStub implements SkuBaseService {

    @Autowired
    private StubData stubData;

    @Override
    public SkuBaseEntity getByViewId(String viewId) {
        throw new UnsupportedOperationException("SkuBaseService stand-in: getByViewId not stood in yet");
    }

    @Override
    public List<SpuBaseByActivityVo> getSkuBySpuIds(List<String> spuIds) {
        throw new UnsupportedOperationException("SkuBaseService stand-in: getSkuBySpuIds not stood in yet");
    }

    @Override
    public List<GoodsBaseVo> getSkuBasesByInSkuList(List<String> skuViewIdList) {
        return stubData.find("skuBases", s -> skuViewIdList.contains(s.getString("viewId"))).stream()
                .map(s -> s.toJavaObject(GoodsBaseVo.class)).collect(Collectors.toList());
    }

    @Override
    public List<SkuBaseSimpleInfoDto> getSpuDetailsList(List<String> skuBaseViewIdList) {
        throw new UnsupportedOperationException("SkuBaseService stand-in: getSpuDetailsList not stood in yet");
    }
}
