package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.MSkuImgEntity;
import com.sellario.productOrder.server.MSkuImgService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's MSkuImgService (images of a SKU), over the goods of MGoodsServiceStub: a sku's
 * own images are its "images"; its spu's imageUrl is the goods' main image.
 */
@DubboService
public class MSkuImgServiceStub implements MSkuImgService {

    @Autowired
    private MGoodsServiceStub goods;

    /** The sku's own images. */
    @Override
    public List<MSkuImgEntity> getBySkuId(String skuViewId) {
        return images(sku(skuViewId));
    }

    /** Every image of the sku: its own, then its spu's main image. */
    @Override
    public List<MSkuImgEntity> getBySkuId2(String skuViewId) {
        JSONObject sku = sku(skuViewId);
        List<MSkuImgEntity> images = new ArrayList<>(images(sku));
        if (sku != null) {
            goods.spus(s -> s.getString("viewId").equals(sku.getString("spuId")) && s.getString("imageUrl") != null)
                    .forEach(s -> images.add(image(s.getString("imageUrl"))));
        }
        return images;
    }

    private JSONObject sku(String skuViewId) {
        return goods.skus(k -> k.getString("viewId").equals(skuViewId)).stream().findFirst().orElse(null);
    }

    private static List<MSkuImgEntity> images(JSONObject sku) {
        if (sku == null || sku.getJSONArray("images") == null) {
            return List.of();
        }
        return sku.getJSONArray("images").toJavaList(String.class).stream().map(MSkuImgServiceStub::image).collect(Collectors.toList());
    }

    private static MSkuImgEntity image(String url) {
        MSkuImgEntity image = new MSkuImgEntity();
        image.setImgUrl(url);
        return image;
    }
}
