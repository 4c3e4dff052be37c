package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Shop;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.dto.MultiSpecDto;
import com.sellario.productOrder.server.MultiSpecService;
import com.sellario.productOrder.vo.MCategoryVo;
import com.sellario.stubs.base.BaseShopServiceStub;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's MultiSpecService (the shop page of multi-spec goods): a shop's categories and
 * its on-sale spus with their lowest price and stock, from the categories of MCategoryServiceStub and the goods as
 * MGoodsServiceStub keeps them.
 */
@DubboService
public class MultiSpecServiceStub implements MultiSpecService {

    @Autowired
    private MGoodsServiceStub goods;

    @Autowired
    private MCategoryServiceStub categories;

    @Autowired
    private BaseShopServiceStub shops;

    /** The shop, its top-level categories and its on-sale spus (of the category, when given). */
    @Override
    public Result<Map<String, Object>> getCitySpuList(MultiSpecDto multiSpecDto) {
        Shop shop = shops.getById(multiSpecDto.getShopId());
        if (shop == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "门店不存在", new HashMap<>());
        }
        List<Map<String, Object>> spuList = goods.spus(s -> shop.getId().equals(s.getLong("shopId")) && s.getIntValue("status") == 1
                && (multiSpecDto.getCategoryId() == null || multiSpecDto.getCategoryId().equals(s.getLong("categoryId"))))
                .stream().map(s -> {
                    List<JSONObject> skus = goods.skus(k -> s.getString("viewId").equals(k.getString("spuId")));
                    BigDecimal stock = skus.stream().map(k -> k.getBigDecimal("currentStock")).filter(Objects::nonNull)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    Map<String, Object> spu = new LinkedHashMap<>();
                    spu.put("viewId", s.getString("viewId"));
                    spu.put("name", s.getString("name"));
                    spu.put("imageUrl", s.getString("imageUrl"));
                    spu.put("categoryId", s.getLong("categoryId"));
                    spu.put("minPrice", skus.stream().map(k -> k.getBigDecimal("salePrice")).min(Comparator.naturalOrder()).orElse(null));
                    spu.put("stock", stock);
                    spu.put("soldOut", stock.signum() <= 0);
                    return spu;
                }).collect(Collectors.toList());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("shopId", shop.getId());
        page.put("shopName", shop.getName());
        page.put("categoryList", categories.getCategoryListByShopId(shop.getId()));
        page.put("spuList", spuList);
        return new Result<>(ReturnCodeEnum.SUCCEED, page);
    }

    /** The shop's categories under a category. */
    @Override
    public List<MCategoryVo> getCityMenu(String shopId, Long menuCategoryId) {
        return categories.children(Long.valueOf(shopId), menuCategoryId);
    }
}
