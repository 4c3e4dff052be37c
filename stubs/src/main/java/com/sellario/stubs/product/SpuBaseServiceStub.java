package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.spuBase.SpuBaseEntity;
import com.sellario.productOrder.server.spuBase.SpuBaseService;
import com.sellario.productOrder.vo.dist.TenantSpuBaseGoodsListVo;
import com.sellario.productOrder.vo.spuBase.SupplierGoodsInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's SpuBaseService (a tenant's base goods, which each shop's spu copies), over the
 * goods of MGoodsServiceStub: a base spu is known by the spuBaseViewId of the spus that copy it and takes their name,
 * image, supplier and life cycle (lifeCycleManagement, 2 when phased out, 1 otherwise); its status is 1 while one of
 * its copies is on sale, 0 otherwise. A base SKU's supply price is the supplierPrice of the skus that copy it.
 */
@DubboService
public class SpuBaseServiceStub implements SpuBaseService {

    @Autowired
    private MGoodsServiceStub goods;

    @Override
    public SpuBaseEntity getByViewId(String viewId) {
        List<SpuBaseEntity> found = getByViewIdList(List.of(viewId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The base spus of those view ids that some spu copies. */
    @Override
    public List<SpuBaseEntity> getByViewIdList(List<String> viewIdList) {
        return copies(s -> viewIdList.contains(s.getString("spuBaseViewId"))).entrySet().stream()
                .map(e -> toBase(e.getKey(), e.getValue())).collect(Collectors.toList());
    }

    /** The tenant's base spus: name, image and view id. */
    @Override
    public List<TenantSpuBaseGoodsListVo> queryTenantSpu(Long tenantId) {
        return copies(s -> Objects.equals(tenantId, s.getLong("tenantId"))).entrySet().stream().map(e -> {
            SpuBaseEntity base = toBase(e.getKey(), e.getValue());
            TenantSpuBaseGoodsListVo vo = new TenantSpuBaseGoodsListVo();
            vo.setSpuViewId(base.getViewId());
            vo.setGoodsName(base.getName());
            vo.setImages(base.getImageUrl());
            return vo;
        }).collect(Collectors.toList());
    }

    /** The supply price of each of the base SKUs whose goods one of the suppliers supplies (one entry a base SKU). */
    @Override
    public List<SupplierGoodsInfo> getSupplierBySupplierViewIdListAndSkuViewIdList(List<String> supplierViewIdList, List<String> skuViewIdList) {
        Set<String> supplied = goods.spus(s -> s.getString("supplierViewId") != null && supplierViewIdList.contains(s.getString("supplierViewId")))
                .stream().map(s -> s.getString("viewId")).collect(Collectors.toSet());
        Map<String, SupplierGoodsInfo> found = new LinkedHashMap<>();
        goods.skus(k -> skuViewIdList.contains(k.getString("skuBaseViewId")) && supplied.contains(k.getString("spuId"))
                && k.getBigDecimal("supplierPrice") != null).forEach(k -> {
                    SupplierGoodsInfo info = new SupplierGoodsInfo();
                    info.setSkuViewId(k.getString("skuBaseViewId"));
                    info.setSupplierPrice(k.getBigDecimal("supplierPrice"));
                    found.putIfAbsent(info.getSkuViewId(), info);
                });
        return List.copyOf(found.values());
    }

    /** The spus that pass the filter and copy a base spu, by base spu view id. */
    private Map<String, List<JSONObject>> copies(Predicate<JSONObject> filter) {
        return goods.spus(s -> s.getString("spuBaseViewId") != null && filter.test(s)).stream()
                .collect(Collectors.groupingBy(s -> s.getString("spuBaseViewId"), LinkedHashMap::new, Collectors.toList()));
    }

    private static SpuBaseEntity toBase(String viewId, List<JSONObject> copies) {
        JSONObject first = copies.get(0);
        SpuBaseEntity base = new SpuBaseEntity();
        base.setViewId(viewId);
        base.setName(first.getString("name"));
        base.setImageUrl(copies.stream().map(s -> s.getString("imageUrl")).filter(Objects::nonNull).findFirst().orElse(null));
        base.setSupplierViewId(first.getString("supplierViewId"));
        base.setSpuBaseLifeCycleManagement(first.getInteger("lifeCycleManagement") == null ? 1 : first.getInteger("lifeCycleManagement"));
        base.setStatus(copies.stream().anyMatch(s -> s.getIntValue("status") == 1) ? 1 : 0);
        return base;
    }
}
