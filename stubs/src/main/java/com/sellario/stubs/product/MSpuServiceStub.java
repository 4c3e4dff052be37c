package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.constants.Result;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.dto.GetShopGoodsStockDto;
import com.sellario.productOrder.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.vo.GetShopGoodsStockVo;
import com.sellario.productOrder.vo.GetSkusPriceBySpuViewIdVo;
import com.sellario.productOrder.vo.PostageNumVo;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's MSpuService (shop and menu goods), over the spus of stub-data.json.
 */
@DubboService
public class MSpuServiceStub implements MSpuService {

    @Autowired
    private StubData stubData;

    @Override
    public MSpuEntity getByView(String viewId) {
        return stubData.find("spus", s -> viewId.equals(s.getString("viewId")) && s.getIntValue("status") == 1).stream()
                .findFirst().map(s -> s.toJavaObject(MSpuEntity.class)).orElse(null);
    }

    @Override
    public MSpuEntity getByViewIdAllStatus(String viewId) {
        return stubData.find("spus", s -> viewId.equals(s.getString("viewId"))).stream()
                .findFirst().map(s -> s.toJavaObject(MSpuEntity.class)).orElse(null);
    }

    @Override
    public List<MSpuEntity> getBySpuViewIds(List<String> spuViewIds) {
        return stubData.find("spus", s -> spuViewIds.contains(s.getString("viewId"))).stream()
                .map(s -> s.toJavaObject(MSpuEntity.class)).collect(Collectors.toList());
    }

    @Override
    public List<GetSkusPriceBySpuViewIdVo> getSkusPriceBySpuViewId(String spuViewId) {
        throw new UnsupportedOperationException("MSpuService stand-in: getSkusPriceBySpuViewId not stood in yet");
    }

    @Override
    public GetShopGoodsStockVo getShopGoodsStock(GetShopGoodsStockDto getShopGoodsStockDto) {
        throw new UnsupportedOperationException("MSpuService stand-in: getShopGoodsStock not stood in yet");
    }

    @Override
    public Result checkSpuBaseLifeCycleManagement(List<String> spuBaseViewIdList) {
        throw new UnsupportedOperationException("MSpuService stand-in: checkSpuBaseLifeCycleManagement not stood in yet");
    }

    /** Refused (740) when a goods' spu has left its life cycle (lifeCycleManagement 2); a SKU id stands for its spu. */
    @Override
    public Result checkMSpuLifeCycleManagement(List<String> spuViewIdList) {
        return checkLifeCycle(spuViewIdList);
    }

    /** Refused (740) when a SKU's spu has left its life cycle (lifeCycleManagement 2). */
    @Override
    public Result checkMSkuLifeCycleManagement(List<String> skuViewIdList) {
        return checkLifeCycle(skuViewIdList);
    }

    /** The goods (spu or SKU view ids) whose spu has lifeCycleManagement 2, as a 740 answer; else success. */
    private Result checkLifeCycle(List<String> goodsViewIds) {
        List<String> ended = goodsViewIds.stream().filter(id -> {
            String spuViewId = stubData.find("skus", s -> id.equals(s.getString("viewId"))).stream()
                    .map(s -> s.getString("spuId")).findFirst().orElse(id);
            return stubData.find("spus", s -> spuViewId.equals(s.getString("viewId"))
                    && s.getIntValue("lifeCycleManagement") == 2).size() > 0;
        }).collect(Collectors.toList());
        if (ended.isEmpty()) {
            return new Result(ReturnCodeEnum.SUCCEED);
        }
        return new Result(ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT, ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT.getDisplay(), ended);
    }

    /** Goods of the tenant on the template: shop goods and their shops, menu goods and their menus. */
    @Override
    public PostageNumVo statisticsByTenantIdAndTemplateId(Long tenantId, String templateId) {
        List<JSONObject> spus = stubData.find("spus", s -> tenantId.equals(s.getLong("tenantId"))
                && templateId.equals(s.getString("postageTemplateId")));
        List<JSONObject> shopGoods = spus.stream().filter(s -> s.getLong("shopId") != null).collect(Collectors.toList());
        List<JSONObject> menuGoods = spus.stream().filter(s -> s.getString("menuViewId") != null).collect(Collectors.toList());
        PostageNumVo vo = new PostageNumVo();
        vo.setShopGoodsNum(shopGoods.size());
        vo.setShopNum((int) shopGoods.stream().map(s -> s.getLong("shopId")).distinct().count());
        vo.setMenuGoodsNum(menuGoods.size());
        vo.setMenuNum((int) menuGoods.stream().map(s -> s.getString("menuViewId")).filter(Objects::nonNull).distinct().count());
        return vo;
    }
}
