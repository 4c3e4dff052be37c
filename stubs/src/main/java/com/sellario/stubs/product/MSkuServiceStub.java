package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.Result;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.dto.GetMSkuListDto;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.vo.GetMSpuListVo;
import com.sellario.stubs.StubData;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's MSkuService (shop goods SKUs), over the skus of stub-data.json: keyword search
 * and cheapest SKU of a spu (J4), a SKU by view id (J18).
 */
@DubboService
public class MSkuServiceStub implements MSkuService {

    @Autowired
    private StubData stubData;

    /** The sku with the view id, or null when there is none. */
    @Override
    public MSkuEntity getByViewId(String viewId) {
        return stubData.find("skus", s -> s.getString("viewId").equals(viewId)).stream()
                .map(s -> s.toJavaObject(MSkuEntity.class)).findFirst().orElse(null);
    }

    /** The skus of those view ids that exist, whatever their status. */
    @Override
    public List<MSkuEntity> getByViewIds(List<String> viewIds) {
        return stubData.find("skus", s -> viewIds.contains(s.getString("viewId"))).stream()
                .map(s -> s.toJavaObject(MSkuEntity.class)).collect(Collectors.toList());
    }

    @Override
    public int update(MSkuEntity mSkuEntity) {
        throw new UnsupportedOperationException("MSkuService stand-in: update not stood in yet");
    }

    @Override
    public List<GetMSpuListVo> getMSkuListV2(GetMSkuListDto getMSkuListDto) {
        throw new UnsupportedOperationException("MSkuService stand-in: getMSkuListV2 not stood in yet");
    }

    /** The tenant's skus whose name holds the text (all of them for a blank text). */
    @Override
    public List<MSkuEntity> getBySelectText(String selectText, Long tenantId) {
        return stubData.find("skus", s -> tenantId.equals(s.getLong("tenantId"))
                        && (StringUtils.isBlank(selectText) || s.getString("name").contains(selectText))).stream()
                .map(s -> s.toJavaObject(MSkuEntity.class)).collect(Collectors.toList());
    }

    /** The sku of the spu with the lowest sale price. */
    @Override
    public MSkuEntity getMinPriceBySpuId(String spuId) {
        return stubData.find("skus", s -> spuId.equals(s.getString("spuId"))).stream()
                .min(Comparator.comparing((JSONObject s) -> s.getBigDecimal("salePrice")))
                .map(s -> s.toJavaObject(MSkuEntity.class)).orElse(null);
    }

    @Override
    public BigDecimal getMinPrice(String spuViewId) {
        throw new UnsupportedOperationException("MSkuService stand-in: getMinPrice not stood in yet");
    }

    @Override
    public Result<String> validityShopGoods(List<String> skuViewIdList) {
        throw new UnsupportedOperationException("MSkuService stand-in: validityShopGoods not stood in yet");
    }

    @Override
    public MSkuEntity getSkuListBySkuBaseViewId(Long shopId, String skuBaseViewId) {
        throw new UnsupportedOperationException("MSkuService stand-in: getSkuListBySkuBaseViewId not stood in yet");
    }

    @Override
    public List<MSkuEntity> getByShopIdAndSkuBaseViewIdList(Long shopId, List<String> skuBaseViewIdList) {
        throw new UnsupportedOperationException("MSkuService stand-in: getByShopIdAndSkuBaseViewIdList not stood in yet");
    }
}
