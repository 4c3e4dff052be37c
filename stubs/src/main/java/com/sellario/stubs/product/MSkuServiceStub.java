package com.sellario.stubs.product;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.dto.BatchUpdateStockInfoDto;
import com.sellario.productOrder.dto.GetMSkuListDto;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.vo.GetMSpuListVo;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's MSkuService (shop goods SKUs), over the skus as MGoodsServiceStub keeps them
 * (those of stub-data.json with the stock, prices and status written since, and the goods added): keyword search
 * and cheapest SKU of a spu, a SKU by view id; a shop's category goods; a shop's SKU of a base SKU
 * (seckill), a shop's SKUs of base SKUs and the check that SKUs are on sale (activities); the lowest price of
 * a spu; a SKU's stock written back to them.
 */
@DubboService
public class MSkuServiceStub implements MSkuService {

    @Autowired
    private MGoodsServiceStub goods;

    /** The sku with the view id, or null when there is none. */
    @Override
    public MSkuEntity getByViewId(String viewId) {
        return goods.skus(s -> s.getString("viewId").equals(viewId)).stream()
                .map(s -> s.toJavaObject(MSkuEntity.class)).findFirst().orElse(null);
    }

    /** The skus of those view ids that exist, whatever their status. */
    @Override
    public List<MSkuEntity> getByViewIds(List<String> viewIds) {
        return goods.skus(s -> viewIds.contains(s.getString("viewId"))).stream()
                .map(s -> s.toJavaObject(MSkuEntity.class)).collect(Collectors.toList());
    }

    /** Writes the SKU's stock back to the goods that MGoodsServiceStub keeps; answers 1, or 0 when there is no such SKU. */
    @Override
    public int update(MSkuEntity mSkuEntity) {
        if (mSkuEntity.getCurrentStock() == null || goods.skus(s -> s.getString("viewId").equals(mSkuEntity.getViewId())).isEmpty()) {
            return 0;
        }
        BatchUpdateStockInfoDto stock = new BatchUpdateStockInfoDto();
        stock.setSkuList(List.of(mSkuEntity));
        goods.batchUpdateStockInfo(stock);
        return 1;
    }

    /** The skus of the shop's on-sale spus of the category (of all its spus when no category is given). */
    @Override
    public List<GetMSpuListVo> getMSkuListV2(GetMSkuListDto getMSkuListDto) {
        Map<String, JSONObject> spus = goods.spus(s -> Objects.equals(getMSkuListDto.getShopId(), s.getLong("shopId"))
                        && s.getIntValue("status") == 1
                        && (getMSkuListDto.getCategoryId() == null || getMSkuListDto.getCategoryId().equals(s.getLong("categoryId"))))
                .stream().collect(Collectors.toMap(s -> s.getString("viewId"), s -> s));
        return goods.skus(s -> spus.containsKey(s.getString("spuId"))).stream().map(s -> {
            GetMSpuListVo vo = new GetMSpuListVo();
            vo.setGoodsName(s.getString("name"));
            vo.setImageUrl(spus.get(s.getString("spuId")).getString("imageUrl"));
            vo.setOriginPrice(s.getBigDecimal("originalPrice"));
            vo.setSalePrice(s.getBigDecimal("salePrice"));
            return vo;
        }).collect(Collectors.toList());
    }

    /** The tenant's skus whose name holds the text (all of them for a blank text). */
    @Override
    public List<MSkuEntity> getBySelectText(String selectText, Long tenantId) {
        return goods.skus(s -> tenantId.equals(s.getLong("tenantId"))
                        && (StringUtils.isBlank(selectText) || s.getString("name").contains(selectText))).stream()
                .map(s -> s.toJavaObject(MSkuEntity.class)).collect(Collectors.toList());
    }

    /** The sku of the spu with the lowest sale price. */
    @Override
    public MSkuEntity getMinPriceBySpuId(String spuId) {
        return goods.skus(s -> spuId.equals(s.getString("spuId"))).stream()
                .min(Comparator.comparing((JSONObject s) -> s.getBigDecimal("salePrice")))
                .map(s -> s.toJavaObject(MSkuEntity.class)).orElse(null);
    }

    /** The lowest sale price of the spu's skus (as MGoodsServiceStub keeps them now); null for a spu without skus. */
    @Override
    public BigDecimal getMinPrice(String spuViewId) {
        return goods.skus(s -> spuViewId.equals(s.getString("spuId"))).stream().map(s -> s.getBigDecimal("salePrice"))
                .min(Comparator.naturalOrder()).orElse(null);
    }

    /**
     * The shop skus of these view ids (JSON list in the data) when each exists and is on sale with its spu; refused
     * naming the first that is not.
     */
    @Override
    public Result<String> validityShopGoods(List<String> skuViewIdList) {
        Map<String, JSONObject> skus = goods.skus(s -> skuViewIdList.contains(s.getString("viewId"))).stream()
                .collect(Collectors.toMap(s -> s.getString("viewId"), s -> s));
        for (String viewId : skuViewIdList) {
            JSONObject sku = skus.get(viewId);
            if (sku == null || sku.getIntValue("status") != 1
                    || goods.spus(s -> s.getString("viewId").equals(sku.getString("spuId")) && s.getIntValue("status") == 1).isEmpty()) {
                return new Result<>(ReturnCodeEnum.ERROR.getValue(), "商品不存在或已下架", viewId);
            }
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), JSON.toJSONString(
                skuViewIdList.stream().map(skus::get).map(s -> s.toJavaObject(MSkuEntity.class)).collect(Collectors.toList())));
    }

    /** The shop's sku of the base sku (through its spu's shop), or null when the shop does not sell it. */
    @Override
    public MSkuEntity getSkuListBySkuBaseViewId(Long shopId, String skuBaseViewId) {
        List<String> shopSpus = goods.spus(s -> Objects.equals(shopId, s.getLong("shopId"))).stream()
                .map(s -> s.getString("viewId")).collect(Collectors.toList());
        return goods.skus(s -> skuBaseViewId.equals(s.getString("skuBaseViewId")) && shopSpus.contains(s.getString("spuId")))
                .stream().findFirst().map(s -> s.toJavaObject(MSkuEntity.class)).orElse(null);
    }

    /** The shop's skus of these base skus (through their spus' shop). */
    @Override
    public List<MSkuEntity> getByShopIdAndSkuBaseViewIdList(Long shopId, List<String> skuBaseViewIdList) {
        List<String> shopSpus = goods.spus(s -> Objects.equals(shopId, s.getLong("shopId"))).stream()
                .map(s -> s.getString("viewId")).collect(Collectors.toList());
        return goods.skus(s -> skuBaseViewIdList.contains(s.getString("skuBaseViewId")) && shopSpus.contains(s.getString("spuId")))
                .stream().map(s -> s.toJavaObject(MSkuEntity.class)).collect(Collectors.toList());
    }
}
