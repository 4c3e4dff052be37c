package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Shop;
import com.base.server.common.utils.LbsUtil;
import com.igoodsale.framework.constants.Page;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MAttributeEntity;
import com.sellario.productOrder.domain.MAttributeValueEntity;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.dto.AddGoodsDto;
import com.sellario.productOrder.dto.BatchUpdateGoodsStatusDto;
import com.sellario.productOrder.dto.BatchUpdateStockInfoDto;
import com.sellario.productOrder.dto.GetGoodsStatisticsInfoDto;
import com.sellario.productOrder.dto.MAttributeDto;
import com.sellario.productOrder.dto.MAttributeSpecDto;
import com.sellario.productOrder.dto.MAttributeValueDto;
import com.sellario.productOrder.dto.MGoodsListDto;
import com.sellario.productOrder.dto.MSkuDetailDto;
import com.sellario.productOrder.dto.MTbGoodsListDto;
import com.sellario.productOrder.dto.UpdateGoodsSalePriceDto;
import com.sellario.productOrder.util.UniqueKeyGenerator;
import com.sellario.productOrder.vo.GetGoodsStatisticsInfoVo;
import com.sellario.productOrder.vo.GoodsSpecListVo;
import com.sellario.productOrder.vo.SpuSimpleInfoVo;
import com.sellario.stubs.StubData;
import com.sellario.stubs.base.BaseShopServiceStub;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the product service's MGoodsService (shop goods management and the goods pages of the mini-program),
 * over the spus and skus of stub-data.json copied into memory at start: goods added, put on or off sale, restocked
 * or repriced through it change those copies, which the MSpuService, MSkuService, MultiSpecService,
 * NotifyGoodsInfoService and BaseMSkuService stand-ins read too. Goods added as a list or synced to other shops are
 * kept as the tenant's menu records. Goods specs (attributes) and their values live in memory; the parameters of the
 * shops' reservation QR codes come from goodsScanCodes. Exported through PartialStub, so it holds only the members
 * that the server calls.
 */
@Component
public class MGoodsServiceStub {

    // one store per JVM, as the injvm Dubbo registry is one: Spring contexts alive side by side (as in a test run)
    // may reach another context's stand-ins, and must see the same goods
    private static final Map<String, JSONObject> spus = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, JSONObject> skus = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, MAttributeEntity> attributes = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final List<MAttributeValueEntity> attributeValues = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> menuRecords = Collections.synchronizedList(new ArrayList<>());

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final List<JSONObject> scanCodes;

    @Autowired
    private BaseShopServiceStub shops;

    public MGoodsServiceStub(StubData stubData) {
        scanCodes = stubData.find("goodsScanCodes", c -> true);
        synchronized (spus) {
            if (spus.isEmpty()) {
                stubData.find("spus", s -> true).forEach(s -> spus.put(s.getString("viewId"), (JSONObject) s.clone()));
                stubData.find("skus", s -> true).forEach(s -> skus.put(s.getString("viewId"), (JSONObject) s.clone()));
            }
        }
    }

    /** Copies of the spus (as they are now) that pass the filter. */
    public synchronized List<JSONObject> spus(Predicate<JSONObject> filter) {
        return spus.values().stream().filter(filter).map(s -> (JSONObject) s.clone()).collect(Collectors.toList());
    }

    /** Copies of the skus (as they are now) that pass the filter. */
    public synchronized List<JSONObject> skus(Predicate<JSONObject> filter) {
        return skus.values().stream().filter(filter).map(s -> (JSONObject) s.clone()).collect(Collectors.toList());
    }

    /** Puts the listed spus on (1) or off (0) sale; answers how many were found. */
    public synchronized int updateStatus(List<String> spuViewIds, Integer status) {
        int found = 0;
        for (String viewId : spuViewIds) {
            JSONObject spu = spus.get(viewId);
            if (spu != null) {
                spu.put("status", status);
                found++;
            }
        }
        return found;
    }

    /** A new spu of the shop with its skus, on sale. */
    public synchronized void save(AddGoodsDto addGoodsDto) {
        create(addGoodsDto);
    }

    /** The new spu of the shop with its skus, on sale. */
    private JSONObject create(AddGoodsDto addGoodsDto) {
        if (StringUtils.isBlank(addGoodsDto.getName()) || addGoodsDto.getSkuList() == null || addGoodsDto.getSkuList().isEmpty()) {
            throw new IllegalArgumentException("商品名称和规格不能为空");
        }
        String spuViewId = "spu-" + UniqueKeyGenerator.generateViewId();
        JSONObject spu = new JSONObject();
        spu.put("viewId", spuViewId);
        spu.put("tenantId", addGoodsDto.getTenantId());
        spu.put("shopId", addGoodsDto.getShopId());
        spu.put("categoryId", addGoodsDto.getCategoryId());
        spu.put("spuBaseViewId", addGoodsDto.getSpuBaseViewId());
        spu.put("name", addGoodsDto.getName());
        spu.put("imageUrl", addGoodsDto.getImageUrl());
        spu.put("multiSpecification", addGoodsDto.getSkuList().size() > 1 ? 1 : 0);
        spu.put("status", 1);
        spus.put(spuViewId, spu);
        for (MSkuEntity sku : addGoodsDto.getSkuList()) {
            JSONObject json = (JSONObject) JSONObject.toJSON(sku);
            json.put("viewId", StringUtils.defaultIfBlank(sku.getViewId(), "sku-" + UniqueKeyGenerator.generateViewId()));
            json.put("tenantId", addGoodsDto.getTenantId());
            json.put("spuId", spuViewId);
            json.put("name", addGoodsDto.getName() + " " + sku.getSpecs());
            json.put("status", 1);
            if (sku.getCurrentStock() == null) {
                json.put("currentStock", BigDecimal.ZERO);
            }
            skus.put(json.getString("viewId"), json);
        }
        return spu;
    }

    /**
     * Adds each goods of the list to the shop (the list's tenant and shop, unless the goods names its own), and
     * records the operation for the tenant's menu records; nothing is added when a goods has no name or no sku.
     */
    public synchronized void addGoods(MGoodsListDto dto) {
        if (dto.getGoodsList() == null || dto.getGoodsList().isEmpty()
                || dto.getGoodsList().stream().anyMatch(g -> StringUtils.isBlank(g.getName()) || g.getSkuList() == null || g.getSkuList().isEmpty())) {
            throw new IllegalArgumentException("商品名称和规格不能为空");
        }
        List<JSONObject> added = dto.getGoodsList().stream().map(goods -> {
            if (goods.getTenantId() == null) {
                goods.setTenantId(dto.getTenantId());
            }
            if (goods.getShopId() == null) {
                goods.setShopId(dto.getShopId());
            }
            return create(goods);
        }).collect(Collectors.toList());
        added.stream().collect(Collectors.groupingBy(s -> s.getLong("shopId"), LinkedHashMap::new, Collectors.toList()))
                .forEach((shopId, goods) -> record(dto.getTenantId(), shopId, "添加商品", goods));
    }

    /**
     * Syncs the tenant's listed spus to the shops: a shop that has the goods (the same base goods, or else the same
     * name) takes its name, image and sku prices, the skus it lacks added without stock; a shop without it gets a
     * copy, on sale, without stock. Each shop's sync is recorded for the tenant's menu records.
     */
    public synchronized void synGoods(MTbGoodsListDto dto) {
        List<JSONObject> sources = dto.getSpuViewIds().stream().map(spus::get)
                .filter(s -> s != null && Objects.equals(dto.getTenantId(), s.getLong("tenantId"))).collect(Collectors.toList());
        if (sources.size() != dto.getSpuViewIds().size()) {
            throw new IllegalArgumentException("商品不存在");
        }
        for (Long shopId : dto.getShopIds()) {
            Shop shop = shops.getById(shopId);
            if (shop == null || !Objects.equals(dto.getTenantId(), shop.getTenantId())) {
                throw new IllegalArgumentException("门店不存在：" + shopId);
            }
            List<JSONObject> synced = new ArrayList<>();
            for (JSONObject source : sources) {
                if (shopId.equals(source.getLong("shopId"))) {
                    continue;
                }
                JSONObject target = spus.values().stream().filter(s -> shopId.equals(s.getLong("shopId"))
                        && (source.getString("spuBaseViewId") != null ? source.getString("spuBaseViewId").equals(s.getString("spuBaseViewId"))
                        : source.getString("name").equals(s.getString("name")))).findFirst().orElse(null);
                if (target == null) {
                    AddGoodsDto copy = new AddGoodsDto();
                    copy.setTenantId(dto.getTenantId());
                    copy.setShopId(shopId);
                    copy.setSpuBaseViewId(source.getString("spuBaseViewId"));
                    copy.setName(source.getString("name"));
                    copy.setImageUrl(source.getString("imageUrl"));
                    copy.setSkuList(skuEntities(source.getString("viewId")).stream().map(sku -> {
                        MSkuEntity entity = new MSkuEntity();
                        entity.setSpecs(sku.getSpecs());
                        entity.setSalePrice(sku.getSalePrice());
                        entity.setOriginalPrice(sku.getOriginalPrice());
                        entity.setSkuBaseViewId(sku.getSkuBaseViewId());
                        return entity;
                    }).collect(Collectors.toList()));
                    synced.add(create(copy));
                    continue;
                }
                target.put("name", source.getString("name"));
                target.put("imageUrl", source.getString("imageUrl"));
                for (MSkuEntity sku : skuEntities(source.getString("viewId"))) {
                    JSONObject targetSku = skus.values().stream().filter(k -> target.getString("viewId").equals(k.getString("spuId"))
                            && Objects.equals(sku.getSpecs(), k.getString("specs"))).findFirst().orElse(null);
                    if (targetSku == null) {
                        targetSku = new JSONObject();
                        targetSku.put("viewId", "sku-" + UniqueKeyGenerator.generateViewId());
                        targetSku.put("tenantId", dto.getTenantId());
                        targetSku.put("spuId", target.getString("viewId"));
                        targetSku.put("specs", sku.getSpecs());
                        targetSku.put("skuBaseViewId", sku.getSkuBaseViewId());
                        targetSku.put("currentStock", BigDecimal.ZERO);
                        targetSku.put("status", 1);
                        skus.put(targetSku.getString("viewId"), targetSku);
                    }
                    targetSku.put("name", source.getString("name") + " " + sku.getSpecs());
                    targetSku.put("salePrice", sku.getSalePrice());
                    targetSku.put("originalPrice", sku.getOriginalPrice());
                }
                target.put("multiSpecification", skuEntities(target.getString("viewId")).size() > 1 ? 1 : 0);
                synced.add(target);
            }
            if (!synced.isEmpty()) {
                record(dto.getTenantId(), shopId, "同步商品", synced);
            }
        }
    }

    /** A page (pageIndex from 1) of the tenant's goods operations in the shops of the channel, newest first. */
    public PageResult getMenuRecord(Long tenantId, Integer pageIndex, Integer pageSize, Long channelId) {
        List<Map<String, Object>> found;
        synchronized (menuRecords) {
            found = menuRecords.stream().filter(r -> Objects.equals(tenantId, r.get("tenantId")) && Objects.equals(channelId, r.get("channelId")))
                    .collect(Collectors.toList());
        }
        Collections.reverse(found);
        List<Map<String, Object>> page = found.stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).collect(Collectors.toList());
        return new PageResult<>(page, pageIndex, pageSize, found.size(), (found.size() + pageSize - 1) / pageSize);
    }

    /** The request parameters (shop, request method) of a shop's reservation-goods QR code, by the code's key. */
    public JSONObject getGoodsParamScanCode(String codeKey) {
        JSONObject code = scanCodes.stream().filter(c -> c.getString("codeKey").equals(codeKey)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("二维码已失效"));
        JSONObject param = (JSONObject) code.clone();
        param.remove("codeKey");
        return param;
    }

    /** Sets each of the tenant's spus multi-spec (1) when it has more than one sku, single-spec (0) otherwise. */
    public synchronized void upSpuGoodsSpecs(Long tenantId) {
        spus.values().stream().filter(s -> Objects.equals(tenantId, s.getLong("tenantId")))
                .forEach(s -> s.put("multiSpecification", skuEntities(s.getString("viewId")).size() > 1 ? 1 : 0));
    }

    private void record(Long tenantId, Long shopId, String operation, List<JSONObject> goods) {
        Shop shop = shops.getById(shopId);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("tenantId", tenantId);
        record.put("channelId", shop == null || shop.getChannelId() == null ? null : shop.getChannelId().longValue());
        record.put("shopId", shopId);
        record.put("shopName", shop == null ? null : shop.getName());
        record.put("operation", operation);
        record.put("spuViewIds", goods.stream().map(g -> g.getString("viewId")).collect(Collectors.toList()));
        record.put("goodsNames", goods.stream().map(g -> g.getString("name")).collect(Collectors.joining("、")));
        record.put("createTime", LocalDateTime.now().format(TIME));
        menuRecords.add(record);
    }

    /** The tenant's (or one shop's) goods: all, on sale, off sale, and on sale with no stock left. */
    public synchronized GetGoodsStatisticsInfoVo getGoodsStatisticsInfo(GetGoodsStatisticsInfoDto dto) {
        List<JSONObject> goods = spus(s -> Objects.equals(dto.getTenantId(), s.getLong("tenantId"))
                && (dto.getShopId() == null || dto.getShopId().equals(s.getLong("shopId"))));
        GetGoodsStatisticsInfoVo vo = new GetGoodsStatisticsInfoVo();
        vo.setTotal(goods.size());
        vo.setOnSaleNum((int) goods.stream().filter(s -> s.getIntValue("status") == 1).count());
        vo.setOffSaleNum((int) goods.stream().filter(s -> s.getIntValue("status") == 0).count());
        vo.setSoldOutNum((int) goods.stream().filter(s -> s.getIntValue("status") == 1
                && totalStock(s.getString("viewId")).signum() <= 0).count());
        return vo;
    }

    public synchronized void batchUpdateGoodsStatus(BatchUpdateGoodsStatusDto dto) {
        updateStatus(dto.getSpuViewIds(), dto.getStatus());
    }

    /** Sets the stock of each listed sku (viewId, currentStock). */
    public synchronized void batchUpdateStockInfo(BatchUpdateStockInfoDto dto) {
        dto.getSkuList().forEach(sku -> sku(sku.getViewId()).put("currentStock", sku.getCurrentStock()));
    }

    public synchronized void updateGoodsSalePrice(UpdateGoodsSalePriceDto dto) {
        if (dto.getSalePrice() == null || dto.getSalePrice().signum() < 0) {
            throw new IllegalArgumentException("售价不能为空或小于0");
        }
        sku(dto.getSkuViewId()).put("salePrice", dto.getSalePrice());
    }

    /** An on-sale spu of the tenant (and shop, when given) with its skus, lowest price and total stock. */
    public synchronized Result getMSkuDetailReturnResult(MSkuDetailDto dto) {
        JSONObject spu = spus.get(dto.getSpuViewId());
        if (spu == null || spu.getIntValue("status") != 1
                || (dto.getTenantId() != null && !dto.getTenantId().equals(spu.getLong("tenantId")))
                || (dto.getShopId() != null && !dto.getShopId().equals(spu.getLong("shopId")))) {
            return new Result(ReturnCodeEnum.ERROR, "商品不存在或已下架", null);
        }
        List<MSkuEntity> skuList = skuEntities(dto.getSpuViewId());
        Map<String, Object> detail = new HashMap<>();
        detail.put("spu", spu.toJavaObject(MSpuEntity.class));
        detail.put("skuList", skuList);
        detail.put("minPrice", skuList.stream().map(MSkuEntity::getSalePrice).min(Comparator.naturalOrder()).orElse(null));
        detail.put("totalStock", totalStock(dto.getSpuViewId()));
        return new Result<>(ReturnCodeEnum.SUCCEED, detail);
    }

    /** The shop's spus of the status, one page (pageNum from 1; 0 is taken as 1), each with its lowest price. */
    public synchronized Page<SpuSimpleInfoVo> getAllowReserveGoodsPage(Long shopId, String status, Integer pageNum, Integer pageSize) {
        List<JSONObject> goods = spus(s -> shopId.equals(s.getLong("shopId")) && status.equals(s.getString("status")));
        int page = Math.max(pageNum, 1);
        Page<SpuSimpleInfoVo> result = new Page<>();
        result.setPageNum(page);
        result.setPageSize(pageSize);
        result.setTotal(goods.size());
        result.setPages((goods.size() + pageSize - 1) / pageSize);
        result.setList(goods.stream().skip((long) (page - 1) * pageSize).limit(pageSize).map(s -> {
            SpuSimpleInfoVo vo = s.toJavaObject(SpuSimpleInfoVo.class);
            vo.setMinPrice(skuEntities(vo.getViewId()).stream().map(MSkuEntity::getSalePrice).min(Comparator.naturalOrder()).orElse(null));
            return vo;
        }).collect(Collectors.toList()));
        return result;
    }

    /** Creates a spec (or attribute) of the tenant, or renames the one whose viewId is given; answers its viewId. */
    public synchronized String setGoodsSpec(MAttributeSpecDto dto) {
        MAttributeEntity attribute = dto.getViewId() == null ? null : attributes.get(dto.getViewId());
        if (attribute == null) {
            attribute = new MAttributeEntity();
            attribute.setViewId("attr-" + UniqueKeyGenerator.generateViewId());
            attribute.setTenantId(dto.getTenantId());
            attribute.setType(dto.getType());
            attributes.put(attribute.getViewId(), attribute);
        }
        attribute.setName(dto.getName());
        return attribute.getViewId();
    }

    /** Adds a value to a spec (the existing one when it is already there); answers the value's viewId. */
    public synchronized String setGoodsSpecValue(MAttributeValueDto dto) {
        if (!attributes.containsKey(dto.getAttributeId())) {
            throw new IllegalArgumentException("规格不存在");
        }
        return attributeValues.stream().filter(v -> v.getAttributeId().equals(dto.getAttributeId()) && v.getValue().equals(dto.getValue()))
                .findFirst().orElseGet(() -> {
                    MAttributeValueEntity value = new MAttributeValueEntity();
                    value.setViewId("attrv-" + UniqueKeyGenerator.generateViewId());
                    value.setAttributeId(dto.getAttributeId());
                    value.setValue(dto.getValue());
                    attributeValues.add(value);
                    return value;
                }).getViewId();
    }

    /** The tenant's specs of the type, each with its values. */
    public synchronized List<MAttributeDto> getGoodsSpec(Long tenantId, Long type) {
        return getSpec(tenantId, type).stream().map(a -> {
            MAttributeDto dto = new MAttributeDto();
            dto.setViewId(a.getViewId());
            dto.setName(a.getName());
            dto.setType(a.getType());
            dto.setValues(getSpecValue(a.getViewId()).stream().map(MAttributeValueEntity::getValue).collect(Collectors.toList()));
            return dto;
        }).collect(Collectors.toList());
    }

    public synchronized List<MAttributeEntity> getSpec(Long tenantId, Long type) {
        return attributes.values().stream().filter(a -> Objects.equals(tenantId, a.getTenantId()) && Objects.equals(type, a.getType()))
                .collect(Collectors.toList());
    }

    public synchronized List<MAttributeValueEntity> getSpecValue(String attributeId) {
        return attributeValues.stream().filter(v -> v.getAttributeId().equals(attributeId)).collect(Collectors.toList());
    }

    /** Deletes a spec and its values. */
    public synchronized Result delSpec(String attributeId) {
        if (attributes.remove(attributeId) == null) {
            return new Result(ReturnCodeEnum.ERROR, "规格不存在", null);
        }
        attributeValues.removeIf(v -> v.getAttributeId().equals(attributeId));
        return new Result<>(ReturnCodeEnum.SUCCEED, attributeId);
    }

    public synchronized Result delSpecValue(String attributeId, String value) {
        if (!attributeValues.removeIf(v -> v.getAttributeId().equals(attributeId) && v.getValue().equals(value))) {
            return new Result(ReturnCodeEnum.ERROR, "规格值不存在", null);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, value);
    }

    /** The specs of an spu's skus and the skus themselves. */
    public synchronized GoodsSpecListVo getSpuGoodsSpecs(MSkuDetailDto dto) {
        GoodsSpecListVo vo = new GoodsSpecListVo();
        vo.setSpuViewId(dto.getSpuViewId());
        vo.setSkuList(skuEntities(dto.getSpuViewId()));
        vo.setSpecs(vo.getSkuList().stream().map(MSkuEntity::getSpecs).distinct().collect(Collectors.toList()));
        return vo;
    }

    /**
     * The shops selling the goods (spuType 2: spuId is a base goods viewId; otherwise a shop spu's, whose base goods
     * are meant), on sale, nearest the point first, with their distance (km).
     */
    public synchronized Result getShopsBySpuId(String spuId, Integer spuType, double lat, double lon) {
        return shopsBySpuId(spuId, spuType, lat, lon, shop -> true);
    }

    /**
     * As getShopsBySpuId, only the online shops (onLineOrOffline 1: the mini-program's channel 18) or the offline
     * ones (2: channel 11).
     */
    public synchronized Result getOnLineOrOfflineShopsBySpuId(String spuId, Integer spuType, double lat, double lon, Integer onLineOrOffline) {
        Integer channelId = Objects.equals(onLineOrOffline, 1) ? Integer.valueOf(18) : Objects.equals(onLineOrOffline, 2) ? Integer.valueOf(11) : null;
        if (channelId == null) {
            return new Result(ReturnCodeEnum.ERROR, "onLineOrOffline 只能是 1（线上）或 2（线下）", null);
        }
        return shopsBySpuId(spuId, spuType, lat, lon, shop -> channelId.equals(shop.getChannelId()));
    }

    private Result shopsBySpuId(String spuId, Integer spuType, double lat, double lon, Predicate<Shop> shopFilter) {
        String baseViewId = Objects.equals(spuType, 2) ? spuId
                : spus.containsKey(spuId) ? spus.get(spuId).getString("spuBaseViewId") : null;
        if (baseViewId == null) {
            return new Result(ReturnCodeEnum.ERROR, "商品不存在", null);
        }
        GlobalCoordinates point = new GlobalCoordinates(lat, lon);
        List<Map<String, Object>> found = spus(s -> baseViewId.equals(s.getString("spuBaseViewId")) && s.getIntValue("status") == 1)
                .stream().filter(s -> shopFilter.test(shops.getById(s.getLong("shopId")))).map(s -> {
                    Shop shop = shops.getById(s.getLong("shopId"));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("shopId", shop.getId());
                    row.put("shopName", shop.getName());
                    row.put("address", shop.getAddress());
                    row.put("spuViewId", s.getString("viewId"));
                    row.put("distance", LbsUtil.calculateDistance(point,
                            new GlobalCoordinates(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()))));
                    return row;
                }).sorted(Comparator.comparing(r -> (Double) r.get("distance"))).collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, found);
    }

    /** The shop's (or menu's) goods of a base goods, scanned by its bar code. */
    public synchronized Result validationCode(Long shopId, String menuViewId, String spuBaseViewId, Long channelId) {
        return spus(s -> Objects.equals(spuBaseViewId, s.getString("spuBaseViewId"))
                && (shopId == null || shopId.equals(s.getLong("shopId")))
                && (menuViewId == null || menuViewId.equals(s.getString("menuViewId")))).stream().findFirst()
                .map(s -> new Result<>(ReturnCodeEnum.SUCCEED, s.toJavaObject(MSpuEntity.class)))
                .orElse(new Result<>(ReturnCodeEnum.ERROR, "该门店没有此商品", null));
    }

    /**
     * The stock of the SKUs of the spus that the shop sells, by SKU view id: the callers ask for the shop's own
     * stock (type 2), the only stock that these goods keep.
     */
    public Map<String, Double> shopGoodsStock(Shop shop, List<String> spuViewIds, Integer type) {
        List<String> shopSpus = spus.values().stream().filter(s -> spuViewIds.contains(s.getString("viewId"))
                && Objects.equals(shop.getId(), s.getLong("shopId"))).map(s -> s.getString("viewId")).collect(Collectors.toList());
        return skus.values().stream().filter(s -> shopSpus.contains(s.getString("spuId")))
                .collect(Collectors.toMap(s -> s.getString("viewId"), (JSONObject s) -> s.getDoubleValue("currentStock")));
    }

    private JSONObject sku(String viewId) {
        JSONObject sku = skus.get(viewId);
        if (sku == null) {
            throw new IllegalArgumentException("sku 不存在：" + viewId);
        }
        return sku;
    }

    private List<MSkuEntity> skuEntities(String spuViewId) {
        return skus(s -> Objects.equals(spuViewId, s.getString("spuId"))).stream()
                .map(s -> s.toJavaObject(MSkuEntity.class)).collect(Collectors.toList());
    }

    private BigDecimal totalStock(String spuViewId) {
        return skuEntities(spuViewId).stream().map(MSkuEntity::getCurrentStock).filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
