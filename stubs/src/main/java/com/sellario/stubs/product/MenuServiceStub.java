package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.server.MenuService;
import com.sellario.productOrder.vo.GetMSpuListVo;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's MenuService (the shops' menus), over the goods of MGoodsServiceStub: each shop
 * has one menu, its spus, whatever channel the callers name. A goods may be named by its spu view id or by the view id
 * of the base spu that it copies.
 */
@DubboService
public class MenuServiceStub implements MenuService {

    @Autowired
    private MGoodsServiceStub goods;

    /** The shop's spus that copy the base spu (of the spu, when a spu view id is given). */
    @Override
    public List<MSpuEntity> getMenuSpuBySpuBase(String spuBaseViewId, Long shopId, Integer channelId) {
        String base = goods.spus(s -> spuBaseViewId.equals(s.getString("viewId"))).stream()
                .map(s -> s.getString("spuBaseViewId")).filter(Objects::nonNull).findFirst().orElse(spuBaseViewId);
        return goods.spus(s -> Objects.equals(shopId, s.getLong("shopId"))
                        && (base.equals(s.getString("spuBaseViewId")) || spuBaseViewId.equals(s.getString("viewId")))).stream()
                .map(s -> s.toJavaObject(MSpuEntity.class)).collect(Collectors.toList());
    }

    /** The goods' name and image, with the sale and original price of its cheapest sku; null for an unknown goods. */
    @Override
    public GetMSpuListVo findShopMes(String spuViewId) {
        JSONObject spu = goods.spus(s -> spuViewId.equals(s.getString("viewId"))).stream().findFirst()
                .orElseGet(() -> goods.spus(s -> spuViewId.equals(s.getString("spuBaseViewId"))).stream().findFirst().orElse(null));
        if (spu == null) {
            return null;
        }
        GetMSpuListVo vo = new GetMSpuListVo();
        vo.setGoodsName(spu.getString("name"));
        vo.setImageUrl(spu.getString("imageUrl"));
        goods.skus(k -> spu.getString("viewId").equals(k.getString("spuId"))).stream()
                .min(Comparator.comparing((JSONObject k) -> k.getBigDecimal("salePrice"))).ifPresent(k -> {
                    vo.setSalePrice(k.getBigDecimal("salePrice"));
                    vo.setOriginPrice(k.getBigDecimal("originalPrice"));
                });
        return vo;
    }
}
