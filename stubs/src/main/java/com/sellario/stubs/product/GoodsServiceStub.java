package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.GoodsEntity;
import com.sellario.productOrder.server.GoodsService;
import com.sellario.productOrder.vo.GoodsCache2CDTO;
import com.sellario.stubs.StubData;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's GoodsService: the C-end goods cache of a shop SKU (name, price, status, shop,
 * channel, spu and base SKU), built from the skus and spus as MGoodsServiceStub keeps them and the spus' shops of
 * stub-data.json; with a goods unit, the price and unit name are those of the SKU's unit of that view id. A goods by
 * its numeric id, for the goods detail page, from the goods of MGoodsServiceStub.
 */
@DubboService
public class GoodsServiceStub implements GoodsService {

    @Autowired
    private StubData stubData;

    @Autowired
    private MGoodsServiceStub goodsManagement;

    /**
     * The goods of that numeric id (a SKU, as MGoodsServiceStub has left it): name, image, original and sale price,
     * status; null when none.
     */
    @Override
    public GoodsEntity getById(String goodsId) {
        JSONObject sku = goodsManagement.skus(s -> goodsId.equals(s.getString("id"))).stream().findFirst().orElse(null);
        if (sku == null) {
            return null;
        }
        JSONObject spu = goodsManagement.spus(s -> sku.getString("spuId").equals(s.getString("viewId"))).stream().findFirst()
                .orElseGet(JSONObject::new);
        GoodsEntity goods = new GoodsEntity();
        goods.setId(sku.getLong("id"));
        goods.setViewId(sku.getString("viewId"));
        goods.setTenantId(sku.getLong("tenantId"));
        goods.setName(sku.getString("name"));
        goods.setImageUrl(StringUtils.defaultIfBlank(sku.getString("image"), spu.getString("imageUrl")));
        goods.setTotalPrice(sku.getBigDecimal("originalPrice"));
        goods.setPayPrice(sku.getBigDecimal("salePrice"));
        goods.setStatus(sku.getInteger("status"));
        return goods;
    }

    @Override
    public GoodsCache2CDTO getGoodsCache2CDTO(String goodsViewId) {
        return getGoodsCache2CDTO(goodsViewId, null);
    }

    /** The SKU's goods cache; null when the SKU, or the unit asked for, does not exist. */
    @Override
    public GoodsCache2CDTO getGoodsCache2CDTO(String goodsViewId, String goodsUnitViewId) {
        JSONObject sku = goodsManagement.skus(s -> goodsViewId.equals(s.getString("viewId"))).stream().findFirst().orElse(null);
        if (sku == null) {
            return null;
        }
        JSONObject spu = goodsManagement.spus(s -> sku.getString("spuId").equals(s.getString("viewId"))).stream().findFirst()
                .orElseGet(JSONObject::new);
        JSONObject shop = stubData.find("shops", s -> s.getLong("id").equals(spu.getLong("shopId"))).stream().findFirst()
                .orElseGet(JSONObject::new);
        JSONArray units = sku.getJSONArray("units");
        GoodsCache2CDTO dto = new GoodsCache2CDTO();
        dto.setSkuViewId(sku.getString("viewId"));
        dto.setSpuViewId(sku.getString("spuId"));
        dto.setSkuBaseViewId(sku.getString("skuBaseViewId"));
        dto.setName(sku.getString("name"));
        dto.setSpacesValue(sku.getString("specs"));
        dto.setSalePrice(sku.getBigDecimal("salePrice"));
        dto.setBaseUnitName(sku.getString("baseUnitName"));
        dto.setStatus(sku.getInteger("status"));
        dto.setImage(StringUtils.defaultIfBlank(sku.getString("image"), spu.getString("imageUrl")));
        dto.setCategoryId(spu.getLong("categoryId"));
        dto.setShopId(spu.getLong("shopId"));
        dto.setChannelId(shop.getInteger("channelId"));
        dto.setMultiUnit(units == null || units.isEmpty() ? 0 : 1);
        if (StringUtils.isNotBlank(goodsUnitViewId)) {
            JSONObject unit = units == null ? null : units.toJavaList(JSONObject.class).stream()
                    .filter(u -> goodsUnitViewId.equals(u.getString("viewId"))).findFirst().orElse(null);
            if (unit == null) {
                return null;
            }
            dto.setSalePrice(unit.getBigDecimal("salePrice"));
            dto.setBaseUnitName(unit.getString("name"));
        }
        return dto;
    }
}
