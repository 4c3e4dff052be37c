package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.skuBase.GoodsBaseVo;
import com.sellario.productOrder.domain.skuBase.SkuBaseEntity;
import com.sellario.productOrder.server.skuBase.SkuBaseService;
import com.sellario.productOrder.vo.spuBase.SkuBaseSimpleInfoDto;
import com.sellario.productOrder.vo.spuBase.SpuBaseByActivityVo;
import com.sellario.stubs.StubData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's SkuBaseService (base goods SKUs), over the skuBases of stub-data.json: image and
 * price of base SKUs; a base SKU's spec, prices and base spu, the base skus of base spus for choosing an
 * activity's goods, and their details with the spu's name.
 */
@DubboService
public class SkuBaseServiceStub implements SkuBaseService {

    @Autowired
    private StubData stubData;

    /** The base sku of this view id (its spec, prices and base spu); null when there is none. */
    @Override
    public SkuBaseEntity getByViewId(String viewId) {
        return stubData.find("skuBases", s -> s.getString("viewId").equals(viewId)).stream().findFirst()
                .map(s -> s.toJavaObject(SkuBaseEntity.class)).orElse(null);
    }

    /** The base spus of these view ids that have base skus, each with its name and base skus, in the order asked. */
    @Override
    public List<SpuBaseByActivityVo> getSkuBySpuIds(List<String> spuIds) {
        Map<String, List<JSONObject>> bySpu = stubData.find("skuBases", s -> spuIds.contains(s.getString("spuBaseViewId"))).stream()
                .collect(Collectors.groupingBy(s -> s.getString("spuBaseViewId"), LinkedHashMap::new, Collectors.toList()));
        return spuIds.stream().distinct().filter(bySpu::containsKey).map(spuId -> {
            SpuBaseByActivityVo vo = new SpuBaseByActivityVo();
            vo.setSpuBaseViewId(spuId);
            vo.setName(bySpu.get(spuId).get(0).getString("spuName"));
            vo.setSkuList(bySpu.get(spuId).stream().map(SkuBaseServiceStub::simpleInfo).collect(Collectors.toList()));
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public List<GoodsBaseVo> getSkuBasesByInSkuList(List<String> skuViewIdList) {
        return stubData.find("skuBases", s -> skuViewIdList.contains(s.getString("viewId"))).stream()
                .map(s -> s.toJavaObject(GoodsBaseVo.class)).collect(Collectors.toList());
    }

    /** The base skus of these view ids that exist, with their spu's name, spec, image, codes and prices. */
    @Override
    public List<SkuBaseSimpleInfoDto> getSpuDetailsList(List<String> skuBaseViewIdList) {
        return stubData.find("skuBases", s -> skuBaseViewIdList.contains(s.getString("viewId"))).stream()
                .map(SkuBaseServiceStub::simpleInfo).collect(Collectors.toList());
    }

    private static SkuBaseSimpleInfoDto simpleInfo(JSONObject skuBase) {
        SkuBaseSimpleInfoDto info = skuBase.toJavaObject(SkuBaseSimpleInfoDto.class);
        info.setImgUrl(skuBase.getString("imageUrl"));
        info.setSpecs(skuBase.getString("spec"));
        return info;
    }
}
